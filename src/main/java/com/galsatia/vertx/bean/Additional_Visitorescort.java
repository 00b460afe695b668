/*
 * Pairs a card id with an escortId for an interface id and an address; both ids are longs.
 */
package com.galsatia.vertx.bean;

public class Additional_Visitorescort {

	int interfaceId;
	int address;
	long cardId;
	/**
	 * Card stores its escortId as an int, so copying this value there needs a cast that drops the
	 * high 32 bits.
	 */
	long escortId;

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

	public long getEscortId() {
		return escortId;
	}

	public void setEscortId(long escortId) {
		this.escortId = escortId;
	}
}
