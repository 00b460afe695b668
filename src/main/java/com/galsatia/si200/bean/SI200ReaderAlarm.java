package com.galsatia.si200.bean;

import java.io.Serializable;

/**
 * 获取读头状态 回复
 * 
 *
 */
public class SI200ReaderAlarm implements Serializable{
	
	private static final long serialVersionUID = 1L;
	//数据命令	读头状态  0x5A：命令头   读卡器地址    功能码        可知	功能码    可知	可变	检验和    可知
	//	短命令	 45    5A    nn    C033    F8BF
	//答复命令	64    5A    nn    C033    数据{表}    检验和

	//1B	1B	1B	2B	Nn 字节	1B

	//B:参数 表[BYTE0]
	//Bit0	门报警
	//Bit1	防拆报警
	//Bit2	出门报警
	//Bit3	输出短路
	//Bit4	输出断路
	//Bit5	输出开路
	//Bit6	输入短路
	//Bit7	输入断路
	public static final int STATUS_ALARM=1;
	/**
	 * Input status codes; STATUS_SETALARM shares 0 with STATUS_OUTCLOSE, so a 0 only makes sense
	 * when the field it came from is known.
	 */
	public static final int STATUS_DISALARM=2;
	public static final int STATUS_UNINSTALL=3;
	public static final int STATUS_OPEN=4;
	public static final int STATUS_SHORT=5;
	public static final int STATUS_SETALARM=0;
	
	/**
	 * Output status codes, a separate set from the input codes above.
	 */
	public static final int STATUS_OUTCLOSE=0;
	public static final int STATUS_OUTOPEN=1;
	public static final int STATUS_OUTNOTACTIVE=2;
	
	//		[SI200]
	//Size=097			
	//COM1 读卡器_1 读卡器_2
	//Byte[0]	   读卡器 1_防拆	0	读卡器 1_防拆	0	读卡器 3_防拆	0
	//读卡器 2_防拆	0	读卡器 2_强拆	0	读卡器 4_防拆	0  	读卡器 1_二次读	0	读卡器 2_二次读 0 读卡器 3_二次读	0
	//读卡器 1_锁设备	0	读卡器 1_锁异常	0	读卡器 2_锁设备	0 读卡器 2_锁异常	0  	读卡器 1_出门	0	读卡器 2_出门	0
	//   读卡器 3_出门	0	读卡器 1_输出	0	读卡器 2_输出	0	读卡器 3_输出	0	读卡器 4_输出	0
	//Byte[1]	读卡器 1_强拆	0	读卡器 3_防拆	0	读卡器 4_防拆	0 读卡器 3_强拆	0	读卡器 4_强拆	0
	//读卡器 3_强拆	0	读卡器 3_二次读	0	读卡器 4_二次读	0	读卡器 3_锁设备	0
	//读卡器 3_锁异常	0	读卡器 4_锁设备	0	读卡器 4_锁异常	0 读卡器 4_锁设备	0	            读卡器 4_出门	0
	//Byte[2]	读卡器 1_AUX1	0 读卡器 2_AUX1	0	读卡器 3_AUX1	0	读卡器 4_AUX1	0
	//读卡器 1_AUX2	0	读卡器 2_AUX2	0	读卡器 3_AUX2	0	            读卡器 4_AUX2	0 读卡器 1_AUX3	0	读卡器 2_AUX3	0	            读卡器 3_AUX3	0
	//读卡器 4_AUX3	0
	//Byte[3]	读卡器 1_AUX4	0	读卡器 2_AUX4	0	读卡器 3_AUX4	0	            读卡器 4_AUX4	0	读卡器 1_AUX5	0	读卡器 2_AUX5	0
	//读卡器 3_AUX5	0	读卡器 4_AUX5	0	读卡器 1_AUX6	0	读卡器 2_AUX6	0
	//读卡器 3_AUX6	0	读卡器 4_AUX6	0
	//Byte[4]	读卡器 1_数	0	读卡器 1_数	0	读卡器 3_数	0	读卡器 2_数	0
	//读卡器 2_数	0 读卡器 4_UNS1	0  	读卡器 1_UNL1	0	读卡器 2_UNL1	0	            读卡器 2_UNL2	0
	//读卡器 3_UNS1	0	读卡器 3_UNS2	0	读卡器 3_UNL1	0	读卡器 3_UNL2	0
	//Byte[5]	读卡器 1_UNL2	0	读卡器 2_UNL1	0	读卡器 2_UNL2	0	            读卡器 4_UNL1	0	读卡器 1_OUNL	0
	//读卡器 2_OUNL	0
	//Byte[6]	读卡器 3_OUNL	0	读卡器 4_OUNL	0  	读卡器 1_UNS1	1	读卡器 1_UNS2	1	            读卡器 2_UNS1	1
	//读卡器 2_UNS2	1 读卡器 4_UNS2	1  	读卡器 2_LRP1	0 读卡器 2_LRP2	0
	//Byte[7]	备用	0	备用	0	备用	0	            备用	0	备用	0	备用	0 备用	0	读卡器 1_AUX7	0	            读卡器 1_AUX8	0
	//Byte[8]	读卡器 2_AUX7	0	读卡器 2_AUX8	0	读卡器 3_AUX7	0	读卡器 3_AUX8	0	            读卡器 4_AUX7	0	读卡器 4_AUX8	0
	//Byte[9]	读卡器 1_OPEN1	0	读卡器 2_OPEN1	0	读卡器 3_OPEN1	0	            读卡器 4_OPEN1	0	读卡器 1_OPEN2	0	            读卡器 2_OPEN2	0
	//读卡器 3_OPEN2	0	        读卡器 4_OPEN2	0
	//Byt[10]	读卡器 1_SHORT	0	读卡器 2_SHORT	0	读卡器 3_SHORT	0	            读卡器 4_SHORT	0	读卡器 1_SHORT	0 读卡器 2_SHORT	0	读卡器 3_SHORT	0	读卡器 4_SHORT	0	            读卡器 1_密码	0然后再每个读卡器一组数据
	//	数据从 12 开始，格式为：
	//[注]：以上为 10 进制显示
	//Word[30] …
	//读卡器 1 DWORD 读卡器 2 DWORD
	//读卡器 3 DWORD 读卡器 4 DWORD
	//读卡器 1 Word 读卡器 2 Word
	//读卡器 3 Word 读卡器 4 Word
	//（Word 类型：从低位到高位 bit1-16）
	//DWORD 类型：（从低位到高位 bit1-32）
	//DWORD 类型：Bit1-bit15：距离读卡器 of 最近时间（单位 0.1 秒）
	//Bit16-bit30：总读卡次数
	//Bit32：为 1 ：今天是新卡，0  今天不是新卡
	
	//DWORD 类型：Bit1-bit15：距离读卡器 of 最近时间（单位 0.1 秒）
	//Bit16-bit30：总读卡次数
	//Bit31：1  假卡（非发卡区域 * 14d4k）
	//Bit32：1   过多假卡状态
	
	//Word 类型：Bit1-bit11：一天内总开门次数
	//Bit12：一天内下次开门方向，（1：往外，0：往里）
	//Bit13：读卡器异常
	//Bit14：灾害信号 0：打开
	//Bit15：读卡器连续 1 小时没有 LRP 识别信号，按照合法非法对待，但两小时复位一
	//次后要置 0
	//Word 类型：Bit1-bit10：当前时间分钟当前电平时间
	//Bit11-Bit12：当前电平
	//Bit13：读卡器老化
	//Bit14：读卡器复位过
	//Bit15：读卡器连续有门动信号 128 个时间单位（约 20 分钟）
	
	int[] readerTamperMask=new int[4];//读卡器防拆掩码
	/**
	 * Each mask array has one entry per reader, indexes 0 to 3; other indexes throw.
	 */
	int[] forceOpenMask=new int[4];//强拆掩码
	int[] heldOpenMask=new int[4];//出门掩码
	int[] auxMask=new int[4];//所有类型掩码
	int[] lockMask=new int[4];//锁状态掩码
	int[] outputMask=new int[4];//输出类型掩码
	
	/**
	 * Single values, unlike the per-reader arrays above.
	 */
	int tamperMask;
	int powerMask;
	
	public SI200ReaderAlarm() {
		super();
	}

	public int getTamperMask() {
		return tamperMask;
	}

	public void setTamperMask(int tamperMask) {
		this.tamperMask = tamperMask;
	}

	public int getPowerMask() {
		return powerMask;
	}

	public void setPowerMask(int powerMask) {
		this.powerMask = powerMask;
	}

	public int[] getReaderTamperMask() {
		// Returns the live array, not a copy.
		return readerTamperMask;
	}
	public int getReaderTamperMask(int index) {
		return readerTamperMask[index];
	}

	public void setReaderTamperMask(int[] readerTamperMask) {
		this.readerTamperMask = readerTamperMask;
	}

	public int[] getForceOpenMask() {
		return forceOpenMask;
	}
	public int getForceOpenMask(int index) {
		return forceOpenMask[index];
	}

	/**
	 * forceOpenMask and heldOpenMask have no indexed setters; write through the returned array or
	 * replace the whole array.
	 */
	public void setForceOpenMask(int[] forceOpenMask) {
		this.forceOpenMask = forceOpenMask;
	}

	public int[] getHeldOpenMask() {
		return heldOpenMask;
	}
	public int getHeldOpenMask(int index) {
		return heldOpenMask[index];
	}

	public void setHeldOpenMask(int[] heldOpenMask) {
		this.heldOpenMask = heldOpenMask;
	}

	public int[] getAuxMask() {
		return auxMask;
	}
	public int getAuxMask(int index) {
		return auxMask[index];
	}

	public void setAuxMask(int[] auxMask) {
		this.auxMask = auxMask;
	}
	public void setAuxMask(int index,int auxMask) {
		this.auxMask[index]=auxMask;
	}

	public int[] getLockMask() {
		return lockMask;
	}
	public int getLockMask(int index) {
		return lockMask[index];
	}
	public void setLockMask(int[] lockMask) {
		this.lockMask = lockMask;
	}
	public void setLockMask(int index,int lockMask) {
		this.lockMask[index] = lockMask;
	}

	public int[] getOutputMask() {
		return outputMask;
	}
	public int getOutputMask(int index) {
		return outputMask[index];
	}

	public void setOutputMask(int[] outputMask) {
		this.outputMask = outputMask;
	}

}
