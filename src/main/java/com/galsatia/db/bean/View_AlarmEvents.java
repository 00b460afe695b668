/*
 * Adds to an alarm event its event type name, device name and color from the View_AlarmEvents
 * view. The names can be null, and color is 0 when the event type row is missing.
 */
package com.galsatia.db.bean;

/**
 * 视图 View_AlarmEvents：报警事件及其事件类型、设备名称
 */
public class View_AlarmEvents extends AlarmEvents {
	String eventsTypeName; // 事件类型名称
	String deviceName; // 设备名称
	int color; // 事件颜色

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
}
