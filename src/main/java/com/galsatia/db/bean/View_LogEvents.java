/*
 * Bean for one log-event view row: it extends LogEvents with the event type's name, the operator's
 * name and an int display colour, each held in a plain field.
 */
package com.galsatia.db.bean;

/**
 * 视图 View_LogEvents：日志事件及其事件类型、操作者名称
 */
public class View_LogEvents extends LogEvents {
	String eventsTypeName; // 事件类型名称
	String operatorName; // 操作者名称
	int color; // 事件颜色

	public String getEventsTypeName() {
		return eventsTypeName;
	}

	public void setEventsTypeName(String eventsTypeName) {
		this.eventsTypeName = eventsTypeName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
