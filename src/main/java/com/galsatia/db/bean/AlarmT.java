/*
 * Holds an alarm module's owning panel id, port and address on top of ObjectT's fields; the names
 * match the PanelDvcId, Port and Address columns of View_Alarm.
 */
package com.galsatia.db.bean;

/**
 * 报警模块(V200/V300)的公共属性
 */
public class AlarmT extends ObjectT {
	private static final long serialVersionUID = -3427617425861983547L;

	/**
	 * 该模块所属的控制器ID
	 */
	int panelDvcId;

	/**
	 * 该模块的端口
	 */
	int port;

	/**
	 * 该模块的地址
	 */
	int address;

	public int getPanelDvcId() {
		return panelDvcId;
	}

	public void setPanelDvcId(int panelDvcId) {
		this.panelDvcId = panelDvcId;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getAddress() {
		return address;
	}

	public void setAddress(int address) {
		this.address = address;
	}
}
