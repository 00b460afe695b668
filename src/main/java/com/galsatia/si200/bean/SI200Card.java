/*
 * Serializable card record with an id, a PIN, creation and expiry dates, and a time-zone number
 * for each reader. By default the PIN is empty, both dates are the construction time and every
 * reader's time zone is 0.
 */
package com.galsatia.si200.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A card as an SI200 stores it: id, PIN, dates and a time zone for each of 4 readers.
 */
public class SI200Card implements Serializable {

	private static final long serialVersionUID = 1L;

	long cardId;
	String pin = "";
	Date createDate = new Date();
	Date expireDate = new Date();
	int[] timeZone = new int[4];

	public long getCardId() {
		return cardId;
	}

	public void setCardId(long cardId) {
		this.cardId = cardId;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	public int getTimeZone(int reader) {
		// reader is a 0-based index into four slots; any value outside 0–3 throws
		// ArrayIndexOutOfBoundsException.
		return timeZone[reader];
	}

	public void setTimeZone(int reader, int timeZone) {
		this.timeZone[reader] = timeZone;
	}
}
