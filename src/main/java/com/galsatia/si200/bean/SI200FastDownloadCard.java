/*
 * Carries one card record for a fast download: a slot address, a keep-or-delete flag for prior
 * data, the card number and PIN as strings, a validity window of two dates, and four
 * permission-time values. It is a plain serializable holder with no checks between fields.
 */
package com.galsatia.si200.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 下载卡信息
 */
public class SI200FastDownloadCard implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	int address;//卡位置
	int message;//是否存储先前数据 0 保存 1 删除
	String cardNumber;//卡号
	/**
	 * Both dates start as null. They are stored and returned as the same Date objects, so changing
	 * one elsewhere alters this record, and nothing checks that the start comes before the end.
	 */
	Date startDateTime;//起始时间
	Date endDateTime;//截至时间
	String pin;//密码
	/**
	 * Four separate fields rather than an array, one per slot numbered 1 to 4; each defaults to 0.
	 */
	int readerTime1;//权限时间1
	int readerTime2;//权限时间2
	int readerTime3;//权限时间3
	int readerTime4;//权限时间4
	
	public SI200FastDownloadCard() {
		super();
	}
	public int getAddress() {
		return address;
	}
	public void setAddress(int address) {
		this.address = address;
	}
	public int getMessage() {
		return message;
	}
	public void setMessage(int message) {
		this.message = message;
	}
	public String getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	public Date getStartDateTime() {
		return startDateTime;
	}
	public void setStartDateTime(Date startDateTime) {
		this.startDateTime = startDateTime;
	}
	public Date getEndDateTime() {
		return endDateTime;
	}
	public void setEndDateTime(Date endDateTime) {
		this.endDateTime = endDateTime;
	}
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public int getReaderTime1() {
		return readerTime1;
	}
	public void setReaderTime1(int readerTime1) {
		this.readerTime1 = readerTime1;
	}
	public int getReaderTime2() {
		return readerTime2;
	}
	public void setReaderTime2(int readerTime2) {
		this.readerTime2 = readerTime2;
	}
	public int getReaderTime3() {
		return readerTime3;
	}
	public void setReaderTime3(int readerTime3) {
		this.readerTime3 = readerTime3;
	}
	public int getReaderTime4() {
		return readerTime4;
	}
	public void setReaderTime4(int readerTime4) {
		this.readerTime4 = readerTime4;
	}

}
