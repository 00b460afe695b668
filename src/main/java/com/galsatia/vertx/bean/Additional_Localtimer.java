/*
 * Holds a function code with a valueTimer int; both start at 0 and are stored and returned
 * unchanged.
 */
package com.galsatia.vertx.bean;

public class Additional_Localtimer {
	int functionCode;
	int valueTimer;
	public int getFunctionCode() {
		return functionCode;
	}
	public void setFunctionCode(int functionCode) {
		this.functionCode = functionCode;
	}
	public int getValueTimer() {
		return valueTimer;
	}
	public void setValueTimer(int valueTimer) {
		this.valueTimer = valueTimer;
	}
	

}
