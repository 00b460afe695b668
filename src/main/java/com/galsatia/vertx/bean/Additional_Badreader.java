package com.galsatia.vertx.bean;

/**
 * Additional data of an event naming a reader by interface and address.
 */
public class Additional_Badreader {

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
