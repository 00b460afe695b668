package com.galsatia.db.bean;

/**
 * 告警表
 * T_Alarms
 * 对应T_ObjectSubType  T_ObjectType
 * HID
 */
public class Alarm_HID extends AlarmT {
	/**
	 * Adds no fields; it only gives the HID alarm its own type and serial id.
	 */
	private static final long serialVersionUID = 8256245432465329586L;
}
