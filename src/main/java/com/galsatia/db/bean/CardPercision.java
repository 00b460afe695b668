/*
 * Holds one reader permission row for a card: the card id, the reader's device id, address and
 * name, and tzDvcId, tzNum and tzName. toString returns only rdrName, so a list of these displays
 * reader names.
 */
package com.galsatia.db.bean;

public class CardPercision {

	public String getRdrName() {
		return rdrName;
	}

	public void setRdrName(String rdrName) {
		this.rdrName = rdrName;
	}

	/**
	 * Accessors spell TZ in upper case (getTZName, getTZDvcId) but use getTzNum, so under
	 * JavaBeans naming their property names differ in case.
	 */
	public String getTZName() {
		return tzName;
	}

	public void setTZName(String tzName) {
		this.tzName = tzName;
	}

	public int getRecNum() {
		return recNum;
	}

	public void setRecNum(int recNum) {
		this.recNum = recNum;
	}

	public long getCardId() {
		return cardId;
	}

	public void setCardId(long cardId) {
		this.cardId = cardId;
	}

	public int getRdrDvcId() {
		return rdrDvcId;
	}

	public void setRdrDvcId(int rdrDvcId) {
		this.rdrDvcId = rdrDvcId;
	}

	public int getTZDvcId() {
		return tzDvcId;
	}

	public void setTZDvcId(int tzDvcId) {
		this.tzDvcId = tzDvcId;
	}

	public int getRdrAddress() {
		return rdrAddress;
	}

	public void setRdrAddress(int rdrAddress) {
		this.rdrAddress = rdrAddress;
	}

	public int getTzNum() {
		return tzNum;
	}

	public void setTzNum(int tzNum) {
		this.tzNum = tzNum;
	}

	int recNum;
	long cardId;
	int rdrDvcId;
	int tzDvcId;
	int rdrAddress;
	int tzNum;
	String rdrName;
	String tzName;

	/**
	 * Returns null when rdrName has not been set.
	 */
	@Override
	public String toString() {
		return rdrName;
	}



}
