/*
 * Base relay record: parent device, address, open mode, pulse flag and pulse time, plus constant
 * tables for relay mode, output state and output enable codes. Relay_HID and Relay_Sky add only
 * address constants.
 */
package com.galsatia.db.bean;

import java.io.Serializable;

/**
 * 继电器实体
 */
public class RelayT extends ObjectT implements Serializable{
	private static final long serialVersionUID = 926802791508323980L;
	
	/**
	 * 父设备ID
	 */
	int parentId;
	
	/**
	 * 该继电器的地址
	 */
	int address;
	
	/**
	 * 继电器打开方式
	 */
	int fMode;

	/**
	 * 继电器打开模式
	 */
	public static final int MODE_CLOSE = 0;
	public static final int MODE_OPEN = 1;
	
	/**
	 * 是否为脉冲模式
	 */
	boolean isPulse;
	
	/**
	 * 继电器脉冲时间
	 */
	int pulseTime;
	
	
	//为输出点联动所需的参数 应有所区别 （关  开  脉冲）分别有所不同  
	//输出点状态 共有四种(同蜘蛛侠控制器区别)
	public static final int OUTPUT_CLOSE = 8;//关闭（正常）
	/**
	 * Output codes 8 to 10 do not overlap RELAY_CLOSE and RELAY_OPEN, which repeat MODE_CLOSE and
	 * MODE_OPEN as 0 and 1.
	 */
	public static final int OUTPUT_OPEN = 9;//打开（动作）
	public static final int OUTPUT_PULSE = 10;//脉冲
	public static final int RELAY_CLOSE = 0;//关闭（正常）
	public static final int RELAY_OPEN = 1;//打开（动作）
	
	/**
	 * 输出点模式 是否启用 卫士
	 */
	public static final int OUTPUT_DISABLED = 0xC0;//输出点禁用（卫士）
	/**
	 * 0xC0 and 0x80 share the top bit and differ only in 0x40, so testing 0x80 alone cannot tell
	 * disabled from enabled.
	 */
	public static final int OUTPUT_ENABLED = 0x80;//输出点启用（卫士）
	
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	
	public int getAddress() {
		return address;
	}
	public void setAddress(int address) {
		this.address = address;
	}
	public int getfMode() {
		return fMode;
	}	
	public void setfMode(int fMode) {
		this.fMode = fMode;
	}
	public boolean isPulse() {
		return isPulse;
	}
	public void setPulse(boolean isPulse) {
		this.isPulse = isPulse;
	}
	public int getPulseTime() {
		return pulseTime;
	}
	public void setPulseTime(int pulseTime) {
		this.pulseTime = pulseTime;
	}

}
