package com.galsatia.si200.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 事件报告
 * 
 *
 */
public class SI200EventsReport implements Serializable{
	
//	Type 1B
//	Type Index 2B
//	Readder Num 1B
//	Events Time 4B
//	Events Type 1B
//	Events Sub 1B
//	Events Parameter 4B
//	(类型，索引号，读卡器号，报警时间，报警输入量，报警输入量子编号，测控器报警表，报警时间)
//	报警输入条件：对应的读卡器--防拆报警输入、读卡器--强拆报警输入、读卡器--出门板输入、开锁
//	5—4 … 设备--互锁 2 … 1 读卡器—读卡次数过多  2
//	9 操作查询 --- 操作时间、读卡器号  6
//	11 读卡--- 卡号、指纹编号、密码、APB 链接号、当前 APB 状态、读卡器状态  4
//	13 告警输入--- 地址 01，地址 02 … 地址 24
//	15 报警输出--- 地址 01，地址 02 … 地址 24
//	17 指示输出--- 地址 01，地址 02 … 地址 24
//	19 防拆撬告警--- 读卡器报警，SI200 报警  2 
//	27 APB 答复--- APB 机号、APB 状态  2
//	29 非法卡--- 卡号、指纹编号，密码  3
//	31 修改密码--- 原密码，新密码  2
//	51 命令--- 报警点 APB 机号（30）、指示灯 APBID（11）、指示灯 APBID（11）、类型  2
//	57 梯控按钮  1
//	59 时间修复--- 时间  2
//	61 拒绝开门
//	64 上报设备信息此级或者下级信息  
//	70 退出旁路  
//	72 维护  
//	73 结束维护  
//	76 二级设备加锁，解锁事件（锁定为 1；解锁为 0）
	private static final long serialVersionUID = 1L;
	
	/**
	 * Held as a signed byte, so the int getter returns -128 to 127; a reader number of 0x80 or
	 * above comes back negative.
	 */
	byte readerNumber;//读卡器编号
	byte eventsType;//事件类型
	/**
	 * Two bytes, matching the 2B Type Index field in the layout above.
	 */
	byte[] typeIndex=new byte[2];//索引
	byte eventSubType;//子类型
	/**
	 * Four bytes, matching the 4B Events Parameter field; indexed access outside 0 to 3 throws.
	 */
	byte[] eventsParameter=new byte[4];//参数
	Date eventsDatetime;//产生时间
	
	public SI200EventsReport() {
		super();
	}
	public int getReaderNumber() {
		return readerNumber;
	}
	public void setReaderNumber(byte readerNumber) {
		this.readerNumber = readerNumber;
	}
	/**
	 * Sign-extends the stored byte, so an event type of 0xF0 reads as -16; mask with 0xFF for the
	 * unsigned value.
	 */
	public int getEventsType() {
		return eventsType;
	}
	public void setEventsType(byte eventsType) {
		this.eventsType = eventsType;
	}
	public byte[] getTypeIndex() {
		return typeIndex;
	}
	public void setTypeIndex(byte[] typeIndex) {
		this.typeIndex = typeIndex;
	}
	public byte getEventSubType() {
		return eventSubType;
	}
	public void setEventSubType(byte eventSubType) {
		this.eventSubType = eventSubType;
	}
	public byte[] getEventsParameter() {
		return eventsParameter;
	}
	public byte getEventsParameter(int index) {
		// Index must be 0 to 3 while the default array is in place.
		return eventsParameter[index];
	}
	public void setEventsParameter(byte[] eventsParameter) {
		this.eventsParameter = eventsParameter;
	}
	public void setEventsParameter(int index,byte eventsParameter) {
		this.eventsParameter[index] = eventsParameter;
	}
	public Date getEventsDatetime() {
		return eventsDatetime;
	}
	public void setEventsDatetime(Date eventsDatetime) {
		this.eventsDatetime = eventsDatetime;
	}
	
	
	
	
	
}
