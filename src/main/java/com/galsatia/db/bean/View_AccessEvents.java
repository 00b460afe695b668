/*
 * Adds to an access event the display values read from the View_AccessEvents view. That view uses
 * LEFT JOINs, so any name here can be null when its referenced row is missing.
 */
package com.galsatia.db.bean;

/**
 * 视图 View_AccessEvents：门禁事件及其人员、部门、事件类型、设备名称
 */
public class View_AccessEvents extends AccessEvents {
	String userName; // 姓名
	String departmentName; // 部门名称
	/**
	 * Read from EventsType.Name.
	 */
	String eventsTypeName; // 事件类型名称
	String deviceName; // 设备名称
	/**
	 * RGB without alpha, for example 0x008000 or 0xFF0000; IFNULL in the view makes it 0 when the
	 * event type is missing.
	 */
	int color; // 事件颜色
	/**
	 * Name of the Object row whose RecNum equals the event's OperatorId.
	 */
	String operatorName; // 操作者名称

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getEventsTypeName() {
		return eventsTypeName;
	}

	public void setEventsTypeName(String eventsTypeName) {
		this.eventsTypeName = eventsTypeName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
}
