/*
 * Bean holding one holiday's date and integer type code, read and written through plain getters
 * and setters.
 */
package com.galsatia.db.bean;

import java.util.Date;

public class Holiday extends ObjectT {

	private static final long serialVersionUID = -7694715916003691977L;

	/**
	 * Allowed values for holidayType.
	 */
	public static final int HOLIDAY_TYPE1 = 1;
	
	/**
	 * Codes for holidayType; setHolidayType stores any int without checking it against these.
	 */
	public static final int HOLIDAY_TYPE2 = 2;	
	
	/**
	 * 假日， 日期
	 */
	Date holidayDate;
	
	/**
	 * 假日型態
	 */
	int holidayType;

	
	public Date getHolidayDate() {
		return holidayDate;
	}

	/**
	 * Stores the caller's Date reference itself, so later changes to that object show through
	 * getHolidayDate.
	 */
	public void setHolidayDate(Date holidayDate) {
		this.holidayDate = holidayDate;
	}

	public int getHolidayType() {
		return holidayType;
	}

	public void setHolidayType(int holidayType) {
		this.holidayType = holidayType;
	}
}
