/*
 * Carries an interface id and type, an eeAddress string, an int eeValue and a result code, all
 * through plain getters and setters.
 */
package com.galsatia.vertx.bean;

public class Additional_Interfaceeeprom {
	int interfaceId;
    
	int interfaceType;
	
	/**
	 * Stored as text while eeValue is an int; no parsing or range check happens here.
	 */
	String eeAddress;
	
	int eeValue;
	
	/**
	 * Defaults to 0 on a new instance.
	 */
	int result;

	public int getInterfaceType() {
		return interfaceType;
	}

	public void setInterfaceType(int interfaceType) {
		this.interfaceType = interfaceType;
	}

	public String getEeAddress() {
		return eeAddress;
	}

	public void setEeAddress(String eeAddress) {
		this.eeAddress = eeAddress;
	}

	public int getEeValue() {
		return eeValue;
	}

	public void setEeValue(int eeValue) {
		this.eeValue = eeValue;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getInterfaceId() {
		return interfaceId;
	}

	public void setInterfaceId(int interfaceId) {
		this.interfaceId = interfaceId;
	}

	
}
