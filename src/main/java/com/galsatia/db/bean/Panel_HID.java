/*
 * Holds one controller type's polling settings on top of the shared panel fields: poll delay,
 * response timeout, replies per poll, error limit, alarm-record upload flag and keypad type. Only
 * getters and setters, with no range checks.
 */
package com.galsatia.db.bean;

import java.io.Serializable;

public class Panel_HID extends PanelT implements Serializable{

	private static final long serialVersionUID = 1145480992414222065L;
	
	/**
	 * 默认键盘
	 */
	public static final int KEYPAD_TYPE1 = 0x04;
	
	/**
	 * 第二套键盘
	 */
	public static final int KEYPAD_TYPE2 = 0x08;
	
	/**
	 * 轮询间隔
	 */
	int pollDelay;
	
	/**
	 * 控制器一个消息的最大延时
	 */
	int responseTimeout;
	
	/**
	 * 每次轮询的从返回数
	 */
	int numberPrimaryPolls;
	
	/**
	 * 错误数
	 */
	int maxTrys;
	
	/**
	 * 是否上传网络报警记录
	 */
	boolean isAlarmEvents;
	
	/**
	 * KEYPAD_TYPE1 (0x04) and KEYPAD_TYPE2 (0x08) are separate bits, but nothing here limits the
	 * stored value to them.
	 */
	int keyPadType;
	
	
	public int getPollDelay() {
		return pollDelay;
	}
	
	public void setPollDelay(int pollDelay) {
		this.pollDelay = pollDelay;
	}
	
	public int getResponseTimeout() {
		return responseTimeout;
	}
	
	public void setResponseTimeout(int responseTimeout) {
		this.responseTimeout = responseTimeout;
	}
	
	public int getNumberPrimaryPolls() {
		return numberPrimaryPolls;
	}
	
	public void setNumberPrimaryPolls(int numberPrimaryPolls) {
		this.numberPrimaryPolls = numberPrimaryPolls;
	}
	
	public int getMaxTrys() {
		return maxTrys;
	}
	
	public void setMaxTrys(int maxTrys) {
		this.maxTrys = maxTrys;
	}
	
	public boolean isAlarmEvents() {
		return isAlarmEvents;
	}
	
	public void setAlarmEvents(boolean isAlarmEvents) {
		this.isAlarmEvents = isAlarmEvents;
	}


	public int getKeyPadType() {
		return keyPadType;
	}

	public void setKeyPadType(int keyPadType) {
		this.keyPadType = keyPadType;
	}


	
}
