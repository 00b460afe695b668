/*
 * One link from an input event to an action on a reader. funCode chooses between a reader mode
 * change (0) and a relay output (1), and param1 and param2 carry the mode or output numbers for
 * that choice. Only accessors and a toString that leaves out rdrAddress.
 */
package com.galsatia.db.bean;

import java.io.Serializable;

public class Reader_SkyIOLinker implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 读卡器动作
	 */
	public static final int FUNCODE_READERMODE = 0x00;
	/**
	 * 继电器输出点（现应改为输出点）
	 */
	public static final int FUNCODE_READERRELAY = 0x01;
	
	/**
	 *	唯一编号
	 */
	int recNum;
	
	/**
	 * 	读卡器ID
	 */
	int rdrDvcId;
	
	
	/**
	 * 读卡器地址
	 */
	int rdrAddress;
	
	/**
	 * 触发输入点事件
	 */
	int eventsId;
	
	/**
	 * 联动类型
	 * 0 - 读卡器动作
	 * 1 - 继电器输出点（现应改为输出点）
	 */
	int funCode;
	
	/**
	 * 联动编号
	 * 
	 * 1、对应联动模式编号，见 
	 * @see Constants	模式定义
	 * @see ReaderT Reader模式编号
	 * @see Reader_Sky	Sky Reader模式编号
	 * @see Reader_HID	HID Reader模式编号
	 * 2、若联动类型为1时，此为对应读卡器的输出模式编号
	 */
	int param1;
	
	/**
	 * 联动编号 param2参数，若参数1为继电器输出点时，对应继电器的触发模式编号，
	 * @see Constants	模式定义
	 */
	int param2;
	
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
	public int getRdrAddress() {
		return rdrAddress;
	}
	public void setRdrAddress(int rdrAddress) {
		this.rdrAddress = rdrAddress;
	}
	public int getEventsId() {
		return eventsId;
	}
	public void setEventsId(int eventsId) {
		this.eventsId = eventsId;
	}
	public int getFunCode() {
		return funCode;
	}
	public void setFunCode(int funCode) {
		this.funCode = funCode;
	}
	public int getParam1() {
		return param1;
	}
	/**
	 * Stored as given. Which mode table param1 follows depends on funCode and on the reader
	 * subclass, since ReaderT and Reader_HID number modes differently.
	 */
	public void setParam1(int param1) {
		this.param1 = param1;
	}
	public int getParam2() {
		return param2;
	}
	public void setParam2(int param2) {
		this.param2 = param2;
	}
	@Override
	public String toString() {
		return "Reader_SkyIOLinker [recNum=" + recNum + ", rdrDvcId="
				+ rdrDvcId + ", eventsId=" + eventsId + ", funCode=" + funCode
				+ ", param1=" + param1 + ", param2=" + param2 + "]";
	}

	
}
