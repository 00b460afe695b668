/*
 * Holds one access event row, such as a card use at a device, as plain fields with getters and
 * setters. toStringAll gives a one-line dump and formats both timestamps with this bean's own date
 * pattern. The getters and setters return and store the Date values as they are, so only
 * toStringAll reads the format.
 */
package com.galsatia.db.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 访问事件表
 * T_Events_Access
 */
public class AccessEvents {
	int recNum;	// 记录编号
	Date eventsDateTime; // 事件日期时间
	int eventsTypeId; // 事件类型编号
	long cardId; // 卡片编号
	int deviceId; // 设备编号
	int userId; // 用户编号
	int operatorId; // 操作者编号
	Date uploadDateTime; // 上传日期时间
	String memo; // 备注

    /**
     * The pattern gives a four-digit year, two-digit month, day, 24-hour hour, minute and second.
     * SimpleDateFormat keeps mutable state and is not thread-safe, so each bean keeps its own
     * instance and should not be formatted from several threads at once.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA); // 设置日期格式

	/**
	 * Both Date fields go straight to df.format, so eventsDateTime and uploadDateTime must be set
	 * before this is called. memo prints as the text null when it is unset.
	 */
	public String toStringAll() {
		return "AccessEvents [recNum=" + recNum
				+ ", eventsDateTime=" + df.format(eventsDateTime)
				+ ", eventsTypeId=" + eventsTypeId 
				+ ", cardId=" + cardId 
				+ ", deviceId=" + deviceId 
				+ ", userId=" + userId 
				+ ", operatorId=" + operatorId 
				+ ", uploadDateTime=" + df.format(uploadDateTime) 
				+ ", memo=" + memo 
				+ "]";		
	}

	public int getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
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
	public long getCardId() {
		return cardId;
	}
	public void setCardId(long cardId) {
		this.cardId = cardId;
	}
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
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
