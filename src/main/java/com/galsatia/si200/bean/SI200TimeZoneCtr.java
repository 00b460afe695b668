/*
 * Holds, for four readers, a time-zone number, a start mode and an end mode, each as an int array
 * indexed by doorId from 0 to 3. As in SI200ReaderConfig, the whole-array setters keep the
 * caller's array and the whole-array getters return the stored one, while the indexed accessors
 * touch one slot of it. Values are not checked, so a tzNum above SI200TimeZone.MAXTZNUMS is stored
 * as given.
 */
package com.galsatia.si200.bean;

import java.io.Serializable;

/**
 * 各个读卡器时间段编号的设置
 */
public class SI200TimeZoneCtr implements Serializable {
	private static final long serialVersionUID = 1L;
	
	int[]tzNum= new int[4];
	
	int[]startMode= new int[4];
	
	int[]endMode= new int[4];
	
	/**==============================TZ_NUM========================================================**/
	public int[] getTzNum() {
		return tzNum;
	}
	
	public int getTzNum(int doorId) {
		return tzNum[doorId];
	}
	
	public void setTzNum(int[] tzNum) {
		this.tzNum = tzNum;
	}
	
	public void setTzNum(int doorId, int tzNum) {
		this.tzNum[doorId] = tzNum;
	}
	/**==============================Start_MODE========================================================**/
	public int[] getStartMode() {
		return startMode;
	}
	
	public int getStartMode(int doorId) {
		return startMode[doorId];
	}
	
	public void setStartMode(int[] startMode) {
		this.startMode = startMode;
	}
	
	public void setStartMode(int doorId, int startMode) {
		this.startMode[doorId] = startMode;
	}
	/**==============================End_MODE========================================================**/
	public int[] getEndMode() {
		return endMode;
	}
	
	public int getEndMode(int doorId) {
		return endMode[doorId];
	}
	
	public void setEndMode(int[] endMode) {
		this.endMode = endMode;
	}
	
	public void setEndMode(int doorId, int endMode) {
		this.endMode[doorId] = endMode;
	}
	
	
}
