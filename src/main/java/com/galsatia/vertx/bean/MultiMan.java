/*
 * Mutable record with five int fields and a fixed eight-slot short array, read and written through
 * accessors that never validate values.
 */
package com.galsatia.vertx.bean;

/**
 * mulitiman实体
 */
public class MultiMan {
	int id;
	int preserveSeq;
	int timeout;
	int entryType;
	int roleCount;
	/**
	 * The array has 8 slots, so getRole and setRole throw ArrayIndexOutOfBoundsException outside
	 * 0..7; roleCount is never checked against it.
	 */
	short[] role = new short[8];

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPreserveSeq() {
		return preserveSeq;
	}

	public void setPreserveSeq(int preserveSeq) {
		this.preserveSeq = preserveSeq;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getEntryType() {
		return entryType;
	}

	public void setEntryType(int entryType) {
		this.entryType = entryType;
	}

	public int getRoleCount() {
		return roleCount;
	}

	public void setRoleCount(int roleCount) {
		this.roleCount = roleCount;
	}

	public short getRole(int index) {
		return role[index];
	}

	public void setRole(int index, short role) {
		this.role[index] = role;
	}

}
