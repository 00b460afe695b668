/*
 * A mutable record for one log entry (record number, event time, event type id, operator id,
 * upload time and memo), filled through setters and printed by toStringAll. Unlike the ObjectT
 * records, it does not extend ObjectT and is not Serializable.
 */
package com.galsatia.db.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogEvents {

	int recNum;
	
	Date eventsDateTime;
	
	int eventsTypeId;
	
	int operatorId;
	
	Date uploadDateTime;
	
	String memo;

	/**
	 * One formatter per instance, shared by every toStringAll call on it. It prints a four-digit
	 * year, two-digit month, day, minute and second, and the hour on a 24-hour clock.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	/**
	 * Set both eventsDateTime and uploadDateTime before calling, since formatting a null Date
	 * throws a NullPointerException.
	 */
	public String toStringAll() {
		return "LogEvents [recNum=" + recNum + ", eventsDateTime=" + df.format(eventsDateTime)
				+ ", eventsTypeId=" + eventsTypeId + ", operatorId="
				+ operatorId + ", uploadDateTime=" + df.format(uploadDateTime) + ", memo=" + memo + "]";
	}

	public int getRecNum() {
		return recNum;
	}

	public void setRecNum(int recNum) {
		this.recNum = recNum;
	}

	public Date getEventsDateTime() {
		return eventsDateTime;
	}

	public void setEventsDateTime(Date eventsDateTime) {
		this.eventsDateTime = eventsDateTime;
	}

	public int getEventsTypeId() {
		return eventsTypeId;
	}

	public void setEventsTypeId(int eventsTypeId) {
		this.eventsTypeId = eventsTypeId;
	}

	public int getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}

	public Date getUploadDateTime() {
		return uploadDateTime;
	}

	public void setUploadDateTime(Date uploadDateTime) {
		this.uploadDateTime = uploadDateTime;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

}
