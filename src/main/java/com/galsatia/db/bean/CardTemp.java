/*
 * Holds one row of the card update temporary table, pairing a card id with the device id the row
 * is for, with plain getters and setters.
 */
package com.galsatia.db.bean;

/**
 * 卡片更新临时表
 * 
 */
public class CardTemp {
	int recNum; // 记录编号
	long cardId; // 卡号
	int deviceId; // 临时表记录对应的设备编号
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
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

}
