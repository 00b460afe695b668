/*
 * Carries an interface id and type, a function code, its status and a result; the IT_ constants
 * give six interface type codes, numbered 0 to 5.
 */
package com.galsatia.vertx.bean;

public class Additional_Interfacefunc {
	int interfaceId;
	/**
	 * Not checked against the IT_ codes; a new instance holds 0, which already equals
	 * IT_VERTX1000, so an unset type cannot be told apart from that one.
	 */
	int interfaceType;
	int functionCode;
	int functionstatus;
	int result;
	
	/**
	 * The same six codes, with the same values, are declared in Additional_Interfaceinput.
	 */
	public final static int IT_VERTX1000 = 0;
	public final static int IT_VERTX2000 = 1;
	public final static int IT_VERTX100 = 2;
	public final static int IT_VERTX200 = 3;
	public final static int IT_VERTX300 = 4;
	public final static int IT_EDGE = 5;
	public int getFunctionCode() {
		return functionCode;
	}
	public void setFunctionCode(int functionCode) {
		this.functionCode = functionCode;
	}
	public int getFunctionstatus() {
		return functionstatus;
	}
	public void setFunctionstatus(int functionstatus) {
		this.functionstatus = functionstatus;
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
	public int getInterfaceType() {
		return interfaceType;
	}
	public void setInterfaceType(int interfaceType) {
		this.interfaceType = interfaceType;
	}
	
	
}
