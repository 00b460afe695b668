/*
 * Plain mutable holder for an interface id, an address and a long card id plus a note string, all
 * stored and returned unchanged.
 */
package com.galsatia.vertx.bean;

public class Additional_CardIdnote {
	int interfaceId;

	int address;

	long cardId;

	/**
	 * Null until setNote is called; the setter keeps any reference it is given, null included.
	 */
	String note;

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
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
