/*
 * Holds one access level assigned to a card: the card id, the level's device id, its name and
 * number, a reader address and tzNum. toString returns only alName, so a list of these shows level
 * names directly.
 */
package com.galsatia.db.bean;

public class CardAccessLevel {

	/**
	 * It has the same value, 102, as AccessLevel.AL_NOPERMIT.
	 */
	public final static int AL_NOPERMIT=102;

    int recNum;

	public String getAlName() {
		return alName;
	}

	public void setAlName(String alName) {
		this.alName = alName;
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

	public int getAlDvcId() {
		return alDvcId;
	}

	public void setAlDvcId(int alDvcId) {
		this.alDvcId = alDvcId;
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

	public int getAlNum() {
		return alNum;
	}

	public void setAlNum(int alNum) {
		this.alNum = alNum;
	}

	/**
	 * The fields are declared below the accessors, which Java allows. They hold 0, or null for
	 * alName, until a setter runs.
	 */
	long cardId;
    int alDvcId;
    String alName;
	int rdrAddress;
	int tzNum;
	int alNum;

	@Override
	public String toString() {
		return alName;
	}



}
