/*
 * Holds a state value for an address on an interface, plus the interface type, whose codes 0 to 5
 * are given by the IT_ constants.
 */
package com.galsatia.vertx.bean;

public class Additional_Interfaceinput {
	int interfaceId;

	int address;

	int state;

	/**
	 * Defaults to 0, which equals IT_VERTX1000; setInterfaceType accepts any int, including values
	 * outside 0 to 5.
	 */
	int interfaceType;
	
	public final static int IT_VERTX1000 = 0;
	public final static int IT_VERTX2000 = 1;
	public final static int IT_VERTX100 = 2;
	public final static int IT_VERTX200 = 3;
	public final static int IT_VERTX300 = 4;
	public final static int IT_EDGE = 5;
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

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

	public int getInterfaceType() {
		return interfaceType;
	}

	public void setInterfaceType(int interfaceType) {
		this.interfaceType = interfaceType;
	}

}
