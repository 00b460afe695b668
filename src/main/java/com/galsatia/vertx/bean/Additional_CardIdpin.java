/*
 * Plain mutable holder that pairs an interface id, an address and a long card id with a PIN
 * string, with no checks on any value.
 */
package com.galsatia.vertx.bean;

public class Additional_CardIdpin {
	int interfaceId;

	int address;

	long cardId;

	/**
	 * Null on a new instance until setPin stores a value.
	 */
	String pin;

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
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

	public long getCardId() {
		return cardId;
	}

	public void setCardId(long cardId) {
		this.cardId = cardId;
	}
}
