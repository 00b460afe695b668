/*
 * One link between a reader and a time zone: record number, time-zone number, reader address, the
 * device IDs of both, and the modes used at start and end. Plain serializable getters and setters,
 * and toString leaves out tzNum and rdrAddress.
 */
package com.galsatia.db.bean;

import java.io.Serializable;

public class ReaderTZCtrl implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * These are package-visible ints with no checks, so code in this package can also set them
	 * directly.
	 */
	int recNum;
	int tzNum;
	int rdrAddress;
	/**
	 * 读卡器设备ID
	 */
	int rdrDvcId;
	/**
	 * 时区设备ID
	 */
	int tzDvcId;
	/**
	 * 开始方式
	 */
	int startMode;
	/**
	 * 结束方式
	 */
	int endMode;


	public int getTzNum() {
		return tzNum;
	}

	public void setTzNum(int tzNum) {
		this.tzNum = tzNum;
	}

	public int getRdrAddress() {
		return rdrAddress;
	}

	public void setRdrAddress(int rdrAddress) {
		this.rdrAddress = rdrAddress;
	}

	public int getRecNum() {
		return recNum;
	}

	public void setRecNum(int recNum) {
		this.recNum = recNum;
	}

	public int getRdrDvcId() {
		return rdrDvcId;
	}

	public void setRdrDvcId(int rdrDvcId) {
		this.rdrDvcId = rdrDvcId;
	}

	public int getTzDvcId() {
		return tzDvcId;
	}
	
	public void setTzDvcId(int tzDvcId) {
		this.tzDvcId = tzDvcId;
	}
	public int getStartMode() {
		return startMode;
	}
	public void setStartMode(int startMode) {
		this.startMode = startMode;
	}
	public int getEndMode() {
		return endMode;
	}
	public void setEndMode(int endMode) {
		this.endMode = endMode;
	}
	@Override
	public String toString() {
		return "ReaderTZCtrl [recNum=" + recNum + ", rdrDvcId=" + rdrDvcId
				+ ", tzDvcId=" + tzDvcId + ", startMode=" + startMode
				+ ", endMode=" + endMode + "]";
	}
	
	
}
