/*
 * Plain holder for two int values, a function code and a status, with get/set pairs; both default
 * to zero and setters accept any value.
 */
package com.galsatia.vertx.bean;

public class Additional_Localfunc {
	int functionCode;
	int functionStatus;
	public int getFunctionCode() {
		return functionCode;
	}
	public void setFunctionCode(int functionCode) {
		this.functionCode = functionCode;
	}
	public int getFunctionStatus() {
		return functionStatus;
	}
	public void setFunctionStatus(int functionStatus) {
		this.functionStatus = functionStatus;
	}
	

}
