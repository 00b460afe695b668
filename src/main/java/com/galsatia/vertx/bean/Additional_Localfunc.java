/*
 * Holds a function code and a status value; the status field and its accessors are spelled
 * functionStaus, and callers reach it by that name.
 */
package com.galsatia.vertx.bean;

public class Additional_Localfunc {
	int functionCode;
	int functionStaus;
	public int getFunctionCode() {
		return functionCode;
	}
	public void setFunctionCode(int functionCode) {
		this.functionCode = functionCode;
	}
	public int getFunctionStaus() {
		return functionStaus;
	}
	public void setFunctionStaus(int functionStaus) {
		this.functionStaus = functionStaus;
	}
	

}
