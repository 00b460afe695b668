/*
 * Plain data holder that adds a parent id, an address and a mask flag to ObjectT, each behind a
 * simple getter and setter.
 */
package com.galsatia.db.bean;

public class ZoneT extends ObjectT {
	private static final long serialVersionUID = 790195850654204093L;
	
	
	 int parentId;
	 int address;
	 boolean isMask;
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public int getAddress() {
		return address;
	}
	public void setAddress(int address) {
		this.address = address;
	}
	public boolean isMask() {
		return isMask;
	}
	public void setMask(boolean isMask) {
		this.isMask = isMask;
	}


}
