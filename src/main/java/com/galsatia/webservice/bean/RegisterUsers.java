/*
 * Plain data holder for one registered phone record: a record number, the phone number and device
 * serial, start and validity dates, an active flag and a key device id, each exposed through a
 * getter and setter.
 */
package com.galsatia.webservice.bean;

import java.util.Date;

public class RegisterUsers {

	/**
	 * Fields are package-private, so View_RegisterUsers in the same package can read them directly
	 * as well as through the accessors.
	 */
	int recNum;
	String telephone;
	String telephoneSN;
	Date startDate;
	Date validDate;
	boolean isActive;
	int keyDvcId;

	@Override
	public String toString() {
		// keyDvcId is not included in this text.
		return "RegisterUsers [recNum=" + recNum + ", telephone=" + telephone + ", telephoneSN=" + telephoneSN
				+ ", startDate=" + startDate + ", validDate=" + validDate + ", isActive=" + isActive + "]";
	}

	public int getRecNum() {
		return recNum;
	}

	public void setRecNum(int recNum) {
		this.recNum = recNum;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTelephoneSN() {
		return telephoneSN;
	}

	public void setTelephoneSN(String telephoneSN) {
		this.telephoneSN = telephoneSN;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getValidDate() {
		return validDate;
	}

	public void setValidDate(Date validDate) {
		this.validDate = validDate;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public int getKeyDvcId() {
		return keyDvcId;
	}

	public void setKeyDvcId(int keyDvcId) {
		this.keyDvcId = keyDvcId;
	}

}
