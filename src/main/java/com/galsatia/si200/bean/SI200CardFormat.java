package com.galsatia.si200.bean;

import java.io.Serializable;

/**
 * 卡格式:4byte*256
 * 
 *
 */
public class SI200CardFormat implements Serializable{

	
	//卡格式表:16进制，每组4字节，共256组
	//0～255，其中 0-4 为保留
	//#define CARDLEN_DRV_ADDR0（0x02） //驱动地址 0 对应的卡长度地址
	//6 8 6 8 6 9 …
	//[注]：
	//Bit31~24：(Even）:从 Bit0 开始，指示从卡号的哪为位开始为偶校验值，8 为无
	//Bit 23~16：(Add）：连接 Lenth 这个指针值
	//Bit15~8：（Odd）:从 Bit0 开始，指示从卡号的哪为位开始为奇校验值，9 为无
	//Bi 7 ~ 0 ：（Length）：卡号的长度信息
	//[例]：以 32 位韦根卡为例：卡长度值低 8 位(bit0-7) :0x20.
	//Bit8-15:0x09；Bit16-23: Add =0; Bit24-31: Even = 0;Bit16-23: Add = 0; 16 进制表示为：
	//0x00001109(卡号 Bit1-16 亿校验，bit17-32 位奇校验）
	//同时，此卡号的第一个字节也即将开始于表 3 中的卡号表的第 8 组(16/2)，连续 2 组(4
	//字节的)。
	//Bit27-31 的值 16+8 = 24 表示有效卡号的长度为 24 位，Bit 1-5 的值为 8 表示卡号
	//数据从卡号表的第 8 组的 Bit 1 开始。 下一字卡号为当前卡号开始于表格中的地址
	//（0+8）/2 +1，由于当前的结束数值是 8，但从 9 开始的那个字节既不满足第一个字
	//节的要求，又不满足第 2 个字的要求，这样到这个字节就停止本纪卡号了。
	//[另外]：
	//本表单格式适用于标准韦根码、输入的是最里面一组二进制编码值。
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Cap on facility code entries; indexed accessors ignore or zero any index at or past 20.
	 */
	public static final int MAX_FACLILITYCODE=20;
	
	int cardLength;
	int even;
	int odd;
	int facilityCodeLength;
	int facilityCodeStart;
	int cardNumberLength;
	int cardNumberStart;
	int offset;
	/**
	 * Fixed at 20 entries; the whole-array setter may swap in a different length, and the bounds
	 * check still uses 20.
	 */
	int[] facilityCode=new int[MAX_FACLILITYCODE];
	
	/**
	 * 卡长度
	 * @return
	 */
	public int getCardLength() {
		return cardLength;
	}
	public void setCardLength(int cardLength) {
		this.cardLength = cardLength;
	}
	/**
	 * 偶校验
	 * @return
	 */
	public int getEven() {
		return even;
	}
	public void setEven(int even) {
		this.even = even;
	}
	/**
	 * 奇校验
	 * @return
	 */
	public int getOdd() {
		return odd;
	}
	public void setOdd(int odd) {
		this.odd = odd;
	}
	public int getFacilityCodeLength() {
		return facilityCodeLength;
	}
	public void setFacilityCodeLength(int facilityCodeLength) {
		this.facilityCodeLength = facilityCodeLength;
	}
	public int getFacilityCodeStart() {
		return facilityCodeStart;
	}
	public void setFacilityCodeStart(int facilityCodeStart) {
		this.facilityCodeStart = facilityCodeStart;
	}
	public int getCardNumberLength() {
		return cardNumberLength;
	}
	public void setCardNumberLength(int cardNumberLength) {
		this.cardNumberLength = cardNumberLength;
	}
	public int getCardNumberStart() {
		return cardNumberStart;
	}
	public void setCardNumberStart(int cardNumberStart) {
		this.cardNumberStart = cardNumberStart;
	}
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public int[] getFacilityCode() {
		return facilityCode;
	}
	public int getFacilityCode(int index) {
		// Out-of-range high index reads as 0 instead of throwing; a negative index still throws.
		return index>=MAX_FACLILITYCODE?0:facilityCode[index];
	}
	public void setFacilityCode(int[] facilityCode) {
		this.facilityCode = facilityCode;
	}
	public void setFacilityCode(int index,int facilityCode) {
		// Writes at index 20 or above are silently dropped; negative indexes still throw.
		if(index<MAX_FACLILITYCODE){
			this.facilityCode[index]=facilityCode;
		}
	}
	
}
