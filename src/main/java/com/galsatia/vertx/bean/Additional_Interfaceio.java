/*
 * Holds an interface id and an address with an ioEventNo and a valueLogical, all plain ints with
 * unchecked getters and setters.
 */
package com.galsatia.vertx.bean;

public class Additional_Interfaceio {
	int interfaceId;

	int address;

	/**
	 * This field and valueLogical both start at 0, so a fresh instance cannot be told apart from
	 * one set to zero explicitly.
	 */
	int ioEventNo;

	int valueLogical;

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

	public int getIoEventNo() {
		return ioEventNo;
	}

	public void setIoEventNo(int ioEventNo) {
		this.ioEventNo = ioEventNo;
	}

	public int getValueLogical() {
		return valueLogical;
	}

	public void setValueLogical(int valueLogical) {
		this.valueLogical = valueLogical;
	}

}
