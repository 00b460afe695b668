/*
 * Holds one PIN reader's settings as plain int fields, each read and written through a matching
 * getter and setter pair with no checks or side effects, so values are stored exactly as given.
 */
package com.galsatia.vertx.bean;

/**
 * PIN读卡器实体
 */
public class PinReader {
	/**
	 * Candidate values for keypadType; nothing here enforces them, and a new instance's keypadType
	 * is 0, which matches neither.
	 */
	public static final int KEYPAD_TYPE_4 = 1;
	public static final int KEYPAD_TYPE_8 = 2;

	/**
	 * Fields are package-private, so same-package code can change them without the accessors; all
	 * start at 0.
	 */
	int iid;
	int iAddr;
	int readerNum;
	int mode;
	int pinSize;
	int tmLimit;
	int tCode;
	int cCode;
	int tryLim;
	int lockoutTime;
	int keypadType;

	public int getIId() {
		return iid;
	}

	public void setIId(int iid) {
		this.iid = iid;
	}

	public int getIAddr() {
		return iAddr;
	}

	public void setIAddr(int iAddr) {
		this.iAddr = iAddr;
	}

	public int getReaderNum() {
		return readerNum;
	}

	public void setReaderNum(int readerNum) {
		this.readerNum = readerNum;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getPinSize() {
		return pinSize;
	}

	public void setPinSize(int pinSize) {
		this.pinSize = pinSize;
	}

	public int getTmLimit() {
		return tmLimit;
	}

	public void setTmLimit(int tmLimit) {
		this.tmLimit = tmLimit;
	}

	public int getTCode() {
		return tCode;
	}

	public void setTCode(int tCode) {
		this.tCode = tCode;
	}

	public int getCCode() {
		return cCode;
	}

	public void setCCode(int cCode) {
		this.cCode = cCode;
	}

	public int getTryLim() {
		return tryLim;
	}

	public void setTryLim(int tryLim) {
		this.tryLim = tryLim;
	}

	public int getLockoutTime() {
		return lockoutTime;
	}

	public void setLockoutTime(int lockoutTime) {
		this.lockoutTime = lockoutTime;
	}

	public int getKeypadType() {
		return keypadType;
	}

	/**
	 * Accepts any int, not only the two keypad constants.
	 */
	public void setKeypadType(int keypadType) {
		this.keypadType = keypadType;
	}

}
