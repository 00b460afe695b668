/*
 * Holds four plain integers that travel together: an address, a message value, and hardware and
 * software version numbers. All default to zero, and no setter checks ranges.
 */
package com.galsatia.si200.bean;

import java.io.Serializable;

public class SI200HandleVersion implements Serializable{

	private static final long serialVersionUID = 1L;
	
	int address;
	int message;
	int hardVer;
	int softVer;
	
	public SI200HandleVersion() {
		super();
	}

	public int getAddress() {
		return address;
	}

	public void setAddress(int address) {
		this.address = address;
	}

	public int getMessage() {
		return message;
	}

	public void setMessage(int message) {
		this.message = message;
	}

	public int getHardVer() {
		return hardVer;
	}

	public void setHardVer(int hardVer) {
		this.hardVer = hardVer;
	}

	public int getSoftVer() {
		return softVer;
	}

	public void setSoftVer(int softVer) {
		this.softVer = softVer;
	}
	
}
