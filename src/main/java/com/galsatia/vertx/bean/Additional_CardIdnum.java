/*
 * Plain mutable holder that joins an interface id, an address and a long card id with a hex PIN
 * string and a bit count.
 */
package com.galsatia.vertx.bean;

public class Additional_CardIdnum {

	int interfaceId;
	
	int address;
	
	long cardId;
	
	/**
	 * Kept as text; nothing here parses it or checks it against nBits.
	 */
	String hexCardPIN;
	
	/**
	 * Starts at 0 on a new instance.
	 */
	int nBits;
	
	public String getHexCardPIN() {
		return hexCardPIN;
	}
	public void setHexCardPIN(String hexCardPIN) {
		this.hexCardPIN = hexCardPIN;
	}
	public int getNBits() {
		return nBits;
	}
	public void setNBits(int nBits) {
		this.nBits = nBits;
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
