/*
 * Holds one access-level list row keyed by recNum, with alDvcId, tzOrELDvcId, rdrDvcId and tzNum
 * as plain int fields with getters and setters.
 */
package com.galsatia.db.bean;

/**
 * 出入级别列表表
 * T_ALList
 *
 */
public class AccessLevelList {
	int recNum;	// 记录编号
	int alDvcId;// 级别编号
	int tzOrELDvcId;//区域编号
	int rdrDvcId;//读卡器编号
	/**
	 * This field is kept beside the device ids but is not part of toString.
	 */
	int tzNum;

	@Override
	public String toString() {
		// AccessLevel.toStringAll appends this once per row. The text leaves out tzNum and ends
		// with a closing bracket only.
		return "recNum=" + recNum + ", alDvcId="
				+ alDvcId + ", tzOrELDvcId="
				+ tzOrELDvcId + ", rdrDvcId="
				+ rdrDvcId  + "]";
	}

	public int getRecNum() {
		return recNum;
	}

	public void setRecNum(int recNum) {
		this.recNum = recNum;
	}

	public int getAlDvcId() {
		return alDvcId;
	}

	public void setAlDvcId(int alDvcId) {
		this.alDvcId = alDvcId;
	}

	public int getTzOrELDvcId() {
		return tzOrELDvcId;
	}

	public void setTzOrELDvcId(int tzOrELDvcId) {
		this.tzOrELDvcId = tzOrELDvcId;
	}

	public int getRdrDvcId() {
		return rdrDvcId;
	}

	public void setRdrDvcId(int rdrDvcId) {
		this.rdrDvcId = rdrDvcId;
	}

	public int getTzNum() {
		return tzNum;
	}

	public void setTzNum(int tzNum) {
		this.tzNum = tzNum;
	}




}
