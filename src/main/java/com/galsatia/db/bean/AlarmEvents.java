/*
 * Holds one alarm event row with getters and setters and a toStringAll dump. It follows the same
 * layout as AccessEvents but has no card or user fields, and it formats its two timestamps with
 * its own date pattern.
 */
package com.galsatia.db.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 告警事件表
 * T_Events_Alarm
 */
public class AlarmEvents {
	int recNum;	// 记录编号
	Date eventsDateTime; // 事件日期时间
	int eventsTypeId; // 事件类型编号
	int deviceId; // 设备编号
	int operatorId;
	Date uploadDateTime;
	String memo; // 备注

	/**
	 * Each instance keeps its own pattern because SimpleDateFormat holds mutable state and is not
	 * thread-safe. The output looks like year-month-day followed by a 24-hour time.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA); // 设置日期格式

	/**
	 * eventsDateTime and uploadDateTime go directly to df.format, so both must be non-null before
	 * this is called. Unlike the getters, this method turns the dates into text.
	 */
	public String toStringAll() {
		return "AlarmEvents [recNum=" + recNum 
				+ ", eventsDateTime=" + df.format(eventsDateTime) 
				+ ", eventsTypeId=" + eventsTypeId 
				+ ", deviceId=" + deviceId 
				+ ", operatorId=" + operatorId 
				+ ", uploadDateTime=" + df.format(uploadDateTime) 
				+ ", memo=" + memo 
				+ "]";		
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

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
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
