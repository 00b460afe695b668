/*
 * Serializable base record, extended by Holiday, ObjectSubType and ObjectType, holding a record
 * number, name, active flag and subtype id. It also holds the integer codes for object types and
 * subtypes. The type codes cover panel, reader and alarm, each in a SKY and a HID form, plus one
 * other type; each subtype constant is listed under a type constant, but nothing in the class
 * enforces that pairing. Instances are filled through setters and shown through toString, which
 * returns only the name.
 */
package com.galsatia.db.bean;

import java.io.Serializable;

public class ObjectT implements Serializable {

	/**
	 * The fixed stream id stays the same when this class is edited. Data serialized before a
	 * compatible field change can still be read, with any new fields left at their defaults.
	 */
	private static final long serialVersionUID = 8706964387988319923L;

	
	/**
	 * These three negative markers, -1 to -3, lie below every type and subtype code here, all of
	 * which are positive, so they can share an int with those codes without clashing.
	 */
	public static final int VALUE_ALL                                 =  -1; 
	public static final int VALUE_LOCAL                             =  -2; 
	public static final int VALUE_NONE                             =  -3; 
	
	
	/**
	 * RECNUM_START is 10000, above the largest type or subtype constant here, 2006.
	 */
	public static final int RECNUM_START =  10000;
	
	//-----------------------------------------------------------------------------------------------------------
	// panel
	public static final int OBJECTTYPE_PANEL_SKY                                       = 1; // 1

	public static final int OBJECTSUBTYPE_SI201                                        = 1; // 1
	/**
	 * OBJECTSUBTYPE_SI201_R has the same value as OBJECTTYPE_OTHER (1000), so a bare 1000 only has
	 * meaning once it is known to be a type or a subtype.
	 */
	public static final int OBJECTSUBTYPE_SI201_R                                      = 1000;

	public static final int OBJECTSUBTYPE_SI202                                        = 2; // 2
	public static final int OBJECTSUBTYPE_SI202_MR                                     = 1001;
	public static final int OBJECTSUBTYPE_SI202_SR                                     = 1002;

	public static final int OBJECTSUBTYPE_SI204                                        = 3; // 3
	public static final int OBJECTSUBTYPE_SI204_MR                                     = 1003;
	public static final int OBJECTSUBTYPE_SI204_SR                                     = 1004;
	
	public static final int OBJECTSUBTYPE_V1000                                        = 30; // 30
	public static final int OBJECTSUBTYPE_V2000                                        = 31; // 31
	public static final int OBJECTSUBTYPE_EDGE                                         = 32; // 32

	/**
	 * Panel HID is type 2, and its subtypes are 1050 to 1055 plus 1060 and 1061. This block holds
	 * V2000_MR and V2000_SR, although plain OBJECTSUBTYPE_V2000 (31) is listed under the SKY
	 * panel.
	 */
	public static final int OBJECTTYPE_PANEL_HID                                       = 2; // 2

	public static final int OBJECTSUBTYPE_V100                                         = 1055;
	public static final int OBJECTSUBTYPE_V100_MR                                      = 1050;
	public static final int OBJECTSUBTYPE_V100_SR                                      = 1051;
	public static final int OBJECTSUBTYPE_V2000_MR                                     = 1052;
	public static final int OBJECTSUBTYPE_V2000_SR                                     = 1053;
	public static final int OBJECTSUBTYPE_V300                                         = 1061;
	public static final int OBJECTSUBTYPE_V200                                         = 1060;
	public static final int OBJECTSUBTYPE_EDGE_R                                       = 1054;

	//-----------------------------------------------------------------------------------------------------------
	// reader
	public static final int OBJECTTYPE_READER_SKY                                      = 100; // 100
	/**
	 * Reader subtypes take 1070, 1071, 1073 and 1074, while 1072 between them is in the alarm SKY
	 * list. A subtype's type therefore cannot be read from its numeric range.
	 */
	public static final int OBJECTSUBTYPE_READERZONE_SKY                               = 1071;
	public static final int OBJECTSUBTYPE_PANELZONE_SKY                                = 1070;

	/**
	 * The reader and alarm HID type codes are their SKY codes plus 10 (100 to 110, 101 to 111);
	 * panel types 1 and 2 do not follow that step.
	 */
	public static final int OBJECTTYPE_READER_HID                                      = 110; // 110
	public static final int OBJECTSUBTYPE_READERZONE_HID                               = 1074;
	public static final int OBJECTSUBTYPE_PANELZONE_HID                                = 1073;

	//-----------------------------------------------------------------------------------------------------------
	// alarm
	public static final int OBJECTTYPE_ALARM_SKY                                       = 101; // 101
	/**
	 * Every HID zone or relay subtype is its SKY counterpart plus 3: ALARMZONE 1072 to 1075,
	 * PANELRELAY 1080 to 1083, READERZONE 1071 to 1074.
	 */
	public static final int OBJECTSUBTYPE_ALARMZONE_SKY                                = 1072;
	public static final int OBJECTSUBTYPE_PANELRELAY_SKY                               = 1080;
	public static final int OBJECTSUBTYPE_READERRELAY_SKY                              = 1081;
	public static final int OBJECTSUBTYPE_ALARMRELAY_SKY                               = 1082;

	public static final int OBJECTTYPE_ALARM_HID                                       = 111; // 111
	public static final int OBJECTSUBTYPE_ALARMZONE_HID                                = 1075;
	public static final int OBJECTSUBTYPE_PANELRELAY_HID                               = 1083;
	public static final int OBJECTSUBTYPE_READERRELAY_HID                              = 1084;
	public static final int OBJECTSUBTYPE_ALARMRELAY_HID                               = 1085;

	//-----------------------------------------------------------------------------------------------------------
	// Other
	public static final int OBJECTTYPE_OTHER                                           = 1000; // 1000
	/**
	 * Subtypes under OBJECTTYPE_OTHER run from 2000 to 2006 with no gaps, and
	 * OBJECTSUBTYPE_HOLIDAY at 2006 is the highest subtype code.
	 */
	public static final int OBJECTSUBTYPE_NONE                                         = 2000;
	public static final int OBJECTSUBTYPE_ACCESSLEVEL                                  = 2001;
	public static final int OBJECTSUBTYPE_CARDTYPE                                     = 2002;
	public static final int OBJECTSUBTYPE_DEPARTMENT                                   = 2003;
	public static final int OBJECTSUBTYPE_TIMEZONE                                     = 2004;
	public static final int OBJECTSUBTYPE_OPERATOR                                     = 2005;
	public static final int OBJECTSUBTYPE_HOLIDAY                                      = 2006;	

	/**
	 * The four fields are package-private, so subclasses and classes in this package can set them
	 * without the setters. They start as 0, null, false and 0.
	 */
	int recNum;
	
	String name;
	
	/**
	 * The accessors for this flag are named isActive() and setActive(), the JavaBeans form for a
	 * boolean property called active.
	 */
	boolean isActive;

	int objectSubTypeId;
	
	/**
	 * Returns only name, which is null until setName is called, so a list of these objects shows
	 * their names.
	 */
	public String toString() {
		return this.name;
	}
	
	/**
	 * Labels recNum as DeviceId, with no space after the comma: recNum 12 and name Gate give
	 * DeviceId=12,Name=Gate.
	 */
	public String toStringMemo() {
		return "DeviceId=" + recNum + ",Name=" + name;
	}

	/**
	 * The text starts with a fixed ObjectT, so a Holiday or ObjectSubType prints the same way, for
	 * example ObjectT [recNum=12, name=Gate, isActive=true, objectSubTypeId=1].
	 */
	public String toStringAll() {
		return "ObjectT [recNum=" + recNum + ", name=" + name + ", isActive="
				+ isActive + ", objectSubTypeId=" + objectSubTypeId
				+ "]";
	}
	
	public int getRecNum() {
		return recNum;
	}

	public void setRecNum(int recNum) {
		this.recNum = recNum;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public int getObjectSubTypeId() {
		return objectSubTypeId;
	}

	public void setObjectSubTypeId(int objectSubTypeId) {
		this.objectSubTypeId = objectSubTypeId;
	}
}
