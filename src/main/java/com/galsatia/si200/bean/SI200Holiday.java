/*
 * Stores up to forty holiday dates, each paired by index with a boolean type flag in a parallel
 * array, which callers read or write one slot at a time or replace whole.
 */
package com.galsatia.si200.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 假日
 * 
 *
 */
public class SI200Holiday implements Serializable{

	private static final long serialVersionUID = 1L;
	public static final  Boolean HOLIDAY_TYPE1=true;
	public static final  Boolean HOLIDAY_TYPE2=false;
	
	/**
	 * Fixes both arrays' length at construction, so valid indexes run from 0 to 39.
	 */
	public static final int MAX_HOLIDAY=40;
	
	Date[] holidayDate=new Date[MAX_HOLIDAY];
	/**
	 * Defaults to false, which equals HOLIDAY_TYPE2, until set.
	 */
	boolean[] holidayType=new boolean[MAX_HOLIDAY];
	
	public SI200Holiday() {
		super();
	}
	
	public Date[] getHolidayDate() {
		return holidayDate;
	}
	public Date getHolidayDate(int index) {
		return holidayDate[index];
	}
	public void setHolidayDate(int index,Date holidayDate) {
		this.holidayDate[index] = holidayDate;
	}
	/**
	 * Swaps the reference without resizing holidayType, so lengths can then differ.
	 */
	public void setHolidayDate(Date[] holidayDate) {
		this.holidayDate = holidayDate;
	}
	public boolean[] getHolidayType() {
		return holidayType;
	}
	public boolean getHolidayType(int index) {
		return holidayType[index];
	}
	public void setHolidayType(boolean[] holidayType) {
		this.holidayType = holidayType;
	}
	public void setHolidayType(int index,boolean holidayType) {
		this.holidayType[index] = holidayType;
	}

}
