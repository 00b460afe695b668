/*
 * Mutable record of four int values (id, address, function code, state), each 0 until set and
 * stored as given.
 */
package com.galsatia.vertx.bean;

/**
 * 分组
 */
public class OutputGroup {
	int id;
	int iAddr;
	int funcCode;
	int state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIAddr() {
		return iAddr;
	}

	public void setIAddr(int iAddr) {
		this.iAddr = iAddr;
	}

	public int getFuncCode() {
		return funcCode;
	}

	public void setFuncCode(int funcCode) {
		this.funcCode = funcCode;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
