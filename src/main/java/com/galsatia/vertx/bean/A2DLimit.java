/*
 * Holds four byte values, hRUL, hRLL, lRUL and lRLL, with plain getters and setters; Java bytes
 * are signed, so 200 cast in reads back as -56.
 */
package com.galsatia.vertx.bean;

public class A2DLimit {
	byte hRUL;

	byte hRLL;

	byte lRUL;

	byte lRLL;

	public byte gethRUL() {
		return hRUL;
	}

	public void sethRUL(byte hRUL) {
		this.hRUL = hRUL;
	}

	public byte gethRLL() {
		return hRLL;
	}

	public void sethRLL(byte hRLL) {
		this.hRLL = hRLL;
	}

	public byte getlRUL() {
		return lRUL;
	}

	public void setlRUL(byte lRUL) {
		this.lRUL = lRUL;
	}

	public byte getlRLL() {
		return lRLL;
	}

	public void setlRLL(byte lRLL) {
		this.lRLL = lRLL;
	}
}
