/*
 * Holds one row of the download temporary table: a panel device id, a record number and an object
 * subtype id, with plain getters and setters.
 */
package com.galsatia.db.bean;

/**
 * 下载临时表 T_DownloadTemp
 *
 */
public class DownloadTemp {
	int panelDvcId;//面板设备编号
	int recNum; //记录编号
	int objectSubTypeId; //对象类型编号
	public int getPanelDvcId() {
		return panelDvcId;
	}
	public void setPanelDvcId(int panelDvcId) {
		this.panelDvcId = panelDvcId;
	}
	public int getRecNum() {
		return recNum;
	}
	public void setRecNum(int recNum) {
		this.recNum = recNum;
	}
	public int getObjectSubTypeId() {
		return objectSubTypeId;
	}
	public void setObjectSubTypeId(int objectSubTypeId) {
		this.objectSubTypeId = objectSubTypeId;
	}

}
