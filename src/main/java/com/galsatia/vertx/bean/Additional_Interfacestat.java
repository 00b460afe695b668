/*
 * Holds the interface id and result value of an interface status event.
 */
package com.galsatia.vertx.bean;

/**
 * Additional data of an interface status event.
 */
public class Additional_Interfacestat {

	int interfaceId;
	int result;

	public int getInterfaceId() {
		return interfaceId;
	}

	public void setInterfaceId(int interfaceId) {
		this.interfaceId = interfaceId;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
