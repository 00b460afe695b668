/*
 * Mutable pair of int identifiers, both 0 until set and stored without checks.
 */
package com.galsatia.vertx.bean;

/**
 * PTP读卡器
 */
public class PTPReader {
	int readerId;
	int internalId;

	public int getReaderId() {
		return readerId;
	}

	public void setReaderId(int readerId) {
		this.readerId = readerId;
	}

	public int getInternalId() {
		return internalId;
	}

	public void setInternalId(int internalId) {
		this.internalId = internalId;
	}

}
