/*
 * Plain holder for an interface id, an address, a card id and a rule value, each read and written
 * through its own accessors with no checks; numeric fields default to zero.
 */
package com.galsatia.vertx.bean;

public class Additional_mmCardId {
	int interfaceId;
	
	int address;
	
	/**
	 * Held as a long, unlike the int fields, so card ids above the int range fit.
	 */
	long cardId;
	
	int multiManRule;

	public int getMultiManRule() {
		return multiManRule;
	}

	public void setMultiManRule(int multiManRule) {
		this.multiManRule = multiManRule;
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
