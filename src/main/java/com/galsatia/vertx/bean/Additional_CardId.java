/*
 * Plain mutable holder that pairs an interface id and an address with a long card id; each
 * accessor stores or returns its field unchanged, with no checks.
 */
package com.galsatia.vertx.bean;

public class Additional_CardId {
	int interfaceId;

	int address;

	long cardId;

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
