package com.galsatia.vertx.bean;

/**
 * Additional data of a multi-man rule event: interface and address.
 */
public class Additional_mmruleinvalid {

	int interfaceId;
	int address;

	public int getInterfaceId() {
		return interfaceId;
	}

	public void setInterfaceId(int interfaceId) {
		this.interfaceId = interfaceId;
	}

	public int getAddress() {
		return address;
	}

	public void setAddress(int address) {
		this.address = address;
	}
}
