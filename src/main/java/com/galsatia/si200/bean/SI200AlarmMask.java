/*
 * Holds an alarm mask table as four per-category integer arrays of four entries each, with paired
 * whole-array and per-index accessors. Once a whole-array setter has swapped in a caller's array,
 * the per-index setters write into that same array. The class checks no lengths or values.
 */
package com.galsatia.si200.bean;

import java.io.Serializable;

/**
 * 报警屏蔽
 * 
 *
 */
public class SI200AlarmMask implements Serializable{

	//参数:屏蔽表参数
	//	Read_AlarmMaskTable (SI_Reader Comversion)
	//T->PC (Comvert Table author)
	//地址	数据区
	//0	屏蔽模式: 1 字节 0：报警 1：解除
	//1-97	报警屏蔽表：分 4 组，每组 24 个位，具体如下。  
	//➢ 读卡器--防拆报警输入、读卡器--强拆报警输入、读卡器--出门板输入、开锁报警输入
	//[注]：每个值的对应情况：
	//0：屏蔽该位，对应的报警输入信号则不再作为报警来判断
	//1：允许该位
	
	private static final long serialVersionUID = 1L;
	
	//屏蔽模式：0x00:报警 0x01:解除
	
	public static final int MODE_ALARM=0;
	public static final int MODE_DISALARM=1;
	
	/**
	 * Category codes 0 to 3, in the same order as the four mask arrays below and the four input
	 * kinds in the table layout above.
	 */
	public static final int ALARM_TAMPER=0;
	public static final int ALARM_FORCEOPEN=1;
	public static final int ALARM_HELDOPEN=2;
	public static final int ALARM_AUX=3;
	
	//报警屏蔽表：
	
	int[] alarmMaskTamper=new int[4];//防拆报警
	int[] alarmMaskForceOpen=new int[4];//强拆报警
	int[] alarmMaskHeldOpen=new int[4];//出门板
	int[] alarmMaskAux=new int[4];//开锁报警
	
	public SI200AlarmMask() {
		super();
	}
	/**
	 * Returns the live array, not a copy, so edits made through it change this object.
	 */
	public int[] getAlarmMaskTamper() {
		return alarmMaskTamper;
	}
	/**
	 * An index outside the current array's bounds throws ArrayIndexOutOfBoundsException; nothing
	 * clamps it.
	 */
	public int getAlarmMaskTamper(int index) {
		return alarmMaskTamper[index];
	}
	/**
	 * Keeps the given reference, so the caller and this object share one array. A null here makes
	 * later per-index calls throw NullPointerException.
	 */
	public void setAlarmMaskTamper(int[] alarmMaskTamper) {
		this.alarmMaskTamper = alarmMaskTamper;
	}
	public void setAlarmMaskTamper(int index,int alarmMaskTamper) {
		this.alarmMaskTamper[index]=alarmMaskTamper;
	}
	public int[] getAlarmMaskForceOpen() {
		return alarmMaskForceOpen;
	}
	public int getAlarmMaskForceOpen(int index) {
		return alarmMaskForceOpen[index];
	}
	public void setAlarmMaskForceOpen(int[] alarmMaskForceOpen) {
		this.alarmMaskForceOpen = alarmMaskForceOpen;
	}
	public void setAlarmMaskForceOpen(int index,int alarmMaskForceOpen) {
		this.alarmMaskForceOpen[index] = alarmMaskForceOpen;
	}
	public int[] getAlarmMaskHeldOpen() {
		return alarmMaskHeldOpen;
	}
	public int getAlarmMaskHeldOpen(int index) {
		return alarmMaskHeldOpen[index];
	}
	public void setAlarmMaskHeldOpen(int[] alarmMaskHeldOpen) {
		this.alarmMaskHeldOpen = alarmMaskHeldOpen;
	}
	public void setAlarmMaskHeldOpen(int index,int alarmMaskHeldOpen) {
		this.alarmMaskHeldOpen[index] = alarmMaskHeldOpen;
	}
	public int[] getAlarmMaskAux() {
		return alarmMaskAux;
	}
	public int getAlarmMaskAux(int index) {
		return alarmMaskAux[index];
	}
	public void setAlarmMaskAux(int[] alarmMaskAux) {
		this.alarmMaskAux = alarmMaskAux;
	}
	public void setAlarmMaskAux(int index,int alarmMaskAux) {
		this.alarmMaskAux[index] = alarmMaskAux;
	}
	
	

	

}
