/*
 * Holds a panel's network address, polling settings and card formats on top of ObjectT's fields.
 * Most of the names match View_Panel's columns.
 */
package com.galsatia.db.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制器(Sky / HID)的公共属性
 */
public class PanelT extends ObjectT {
	private static final long serialVersionUID = 5160271937326445891L;

	/**
	 * 控制器IP地址
	 */
	String ipAddr;

	/**
	 * 控制器端口
	 */
	int ipPort;

	/**
	 * 控制器地址
	 */
	int address;

	/**
	 * 轮询间隔时间
	 */
	int intervalTime;

	/**
	 * 重试次数
	 */
	int tryTimes;

	/**
	 * 等待时间
	 */
	int waitTime;

	/**
	 * 卡格式，不能为null
	 */
	List<CardFormat> cardformats = new ArrayList<CardFormat>();

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public int getIpPort() {
		return ipPort;
	}

	public void setIpPort(int ipPort) {
		this.ipPort = ipPort;
	}

	public int getAddress() {
		return address;
	}

	public void setAddress(int address) {
		this.address = address;
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}

	public int getTryTimes() {
		return tryTimes;
	}

	public void setTryTimes(int tryTimes) {
		this.tryTimes = tryTimes;
	}

	public int getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(int waitTime) {
		this.waitTime = waitTime;
	}

	/**
	 * Returns the live list, so changes made through it change this panel.
	 */
	public List<CardFormat> getCardformats() {
		return cardformats;
	}

	/**
	 * Replaces the list reference; passing null breaks the not-null rule above, and getCardformats
	 * then returns null.
	 */
	public void setCardformat(List<CardFormat> cardformats) {
		this.cardformats = cardformats;
	}
}
