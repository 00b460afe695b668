/*
 * Holds an interface id and an address with a hex PIN string and its bit count, but, unlike
 * Additional_CardIdnum, no card id.
 */
package com.galsatia.vertx.bean;

public class Additional_Cardpinnum {

	
	int interfaceId;

	
	int address;
	
	/**
	 * Null until set; no code here relates its length to nBits.
	 */
	String hexCardPIN;
	
	int nBits;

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
	
	
}
