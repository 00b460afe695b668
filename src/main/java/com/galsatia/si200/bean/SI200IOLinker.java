/*
 * Describes one group of up to 16 IO linkage rules as five parallel byte arrays. Index i across
 * reader number, event type, event subtype, reaction and output forms one rule, and a group number
 * and a count travel with the arrays. Unlike the other beans here, it does not implement
 * Serializable.
 */
package com.galsatia.si200.bean;

/**
 * IO联动设置
 * 
 *
 */
public class SI200IOLinker {
	

	//发送时间：10
	//地址：
	//4002C000	读卡器号
	//40030000	事件类型读卡器号
	//40034000	事件子类型
	//40038000	动作时间
	//份数据区：（占用 3.5K Byte）
	//当前组数
	//读卡器号,各动作值
	//IO联动功能设置IO联动功能设置 指令发送格式如下表所示：
	//字节数 1 1 1 1 1 1
	//说明 读卡器号 事件
	//类型 事件子类
	public static final int MAX_IOLINKER_COUNT=16;
	/**
	 * A limit of 5 groups, separate from MAX_IOLINKER_COUNT, which sizes each array to 16 entries.
	 */
	public static final int MAX_ICLINKER_GROUPCOUNT=5;
	
	byte  groupNo;//组号
	/**
	 * Java bytes are signed, so values 128 to 255 read back negative; mask with 0xFF to get the
	 * unsigned value.
	 */
	byte[] readerNum=new byte[MAX_IOLINKER_COUNT];//读卡器号
	byte[] eventsType=new byte[MAX_IOLINKER_COUNT];//事件类型
	byte[] eventsSubType=new byte[MAX_IOLINKER_COUNT];//事件子类型
	byte[] reaction=new byte[MAX_IOLINKER_COUNT];//输出动作
	byte[] output=new byte[MAX_IOLINKER_COUNT];//输出类型
	
	/**
	 * Set on its own and never checked against the arrays, which hold 16 slots when built. Nothing
	 * here keeps it within 0 to 16.
	 */
	int count;
	
	
	public SI200IOLinker() {
		super();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public byte getGroupNo() {
		return groupNo;
	}

	public void setGroupNo(byte groupNo) {
		this.groupNo = groupNo;
	}

	public byte[] getOutput() {
		return output;
	}
	public byte getOutput(int index) {
		return output[index];
	}

	public void setOutput(byte[] output) {
		this.output = output;
	}
	/**
	 * Writes into the current array. Indexes 0 to 15 are valid unless a whole array of another
	 * length has replaced it; otherwise the call throws ArrayIndexOutOfBoundsException.
	 */
	public void setOutput(int index,byte output) {
		this.output[index] = output;
	}

	public byte[] getReaction() {
		return reaction;
	}
	public byte getReaction(int index) {
		return reaction[index];
	}
	public void setReaction(byte[] reaction) {
		this.reaction = reaction;
	}
	public void setReaction(int index,byte reaction) {
		this.reaction[index] = reaction;
	}

	public byte[] getReaderNum() {
		return readerNum;
	}

	public byte getReaderNum(int index) {
		return readerNum[index];
	}
	public void setReaderNum(byte[] readerNum) {
		this.readerNum = readerNum;
	}
	public void setReaderNum(int index,byte readerNum) {
		this.readerNum[index] = readerNum;
	}
	public byte[] getEventsType() {
		return eventsType;
	}
	public byte getEventsType(int index) {
		return eventsType[index];
	}
	public void setEventsType(byte[] eventsType) {
		this.eventsType = eventsType;
	}
	public void setEventsType(int index,byte eventsType) {
		this.eventsType[index] = eventsType;
	}
	public byte[] getEventsSubType() {
		return eventsSubType;
	}
	public byte getEventsSubType(int index) {
		return eventsSubType[index];
	}
	public void setEventsSubType(byte[] eventsSubType) {
		this.eventsSubType = eventsSubType;
	}
	public void setEventsSubType(int index,byte eventsSubType) {
		this.eventsSubType[index] = eventsSubType;
	}

}
