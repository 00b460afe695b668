/*
 * Describes one time period with a plain getter and setter for each field. The fields are a number
 * identifying the period, a start time and an end time split into hour and minute ints, a flag for
 * each day of the week, and two holiday-type flags. Fields start at 0 or false and are stored
 * without range checks, so an hour of 25, or an end earlier than the start, is kept as given. The
 * static constants are declared for callers; no method in this class reads them.
 */
package com.galsatia.si200.bean;

import java.io.Serializable;

/**
 * 时间段参数设置
 */
public class SI200TimeZone implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final int MAXTZNUMS=16;
	
	
	public static final int TZ_NEVER=0;
	public static final int TZ_ALWAYS=1;
	
	int timeNumber;
	/**
	 * Start and end are split into hour and minute; for example, 08:30 to 17:00 is startHour 8,
	 * startMin 30, endHour 17, endMin 0.
	 */
	int startHour;
	int startMin;
	int endHour;
	int endMin;
	/**
	 * The seven day flags are independent, so any mix of days can be chosen; for example, dayWeek1
	 * and dayWeek2 true with the rest false picks Sunday and Monday only.
	 */
	boolean dayWeek1;//sunday
	boolean dayWeek2;//monday
	boolean dayWeek3;
	boolean dayWeek4;
	boolean dayWeek5;
	boolean dayWeek6;
	boolean dayWeek7;
	/**
	 * The two holiday flags are separate from the weekday flags and from each other.
	 */
	boolean holidayType1;
	boolean holidayType2;
	
	
	/**==============================TIMZONE Number========================================================**/
	public int getTimeNumber() {
		return timeNumber;
	}
	
	public void setTimeNumber(int timeNumber) {
		this.timeNumber = timeNumber;
	}
	
	/**==============================TIMZONE Start ========================================================**/
	public int getStartHour() {
		return startHour;
	}
	
	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}
	
	public int getStartMin() {
		return startMin;
	}
	
	public void setStartMin(int startMin) {
		this.startMin = startMin;
	}
	
	/**==============================TIMZONE End ========================================================**/
	public int getEndHour() {
		return endHour;
	}
	
	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}
	
	public int getEndMin() {
		return endMin;
	}
	
	public void setEndMin(int endMin) {
		this.endMin = endMin;
	}
	
	/**==============================TIMZONE TYPE WEEK ========================================================**/
	public boolean getDayWeek1() {
		return dayWeek1;
	}
	
	public void setDayWeek1(boolean dayWeek1) {
		this.dayWeek1 = dayWeek1;
	}
	
	public boolean getDayWeek2() {
		return dayWeek2;
	}
	
	public void setDayWeek2(boolean dayWeek2) {
		this.dayWeek2 = dayWeek2;
	}
	
	public boolean getDayWeek3() {
		return dayWeek3;
	}
	
	public void setDayWeek3(boolean dayWeek3) {
		this.dayWeek3 = dayWeek3;
	}
	
	public boolean getDayWeek4() {
		return dayWeek4;
	}
	
	public void setDayWeek4(boolean dayWeek4) {
		this.dayWeek4 = dayWeek4;
	}
	
	public boolean getDayWeek5() {
		return dayWeek5;
	}
	
	public void setDayWeek5(boolean dayWeek5) {
		this.dayWeek5 = dayWeek5;
	}
	
	public boolean getDayWeek6() {
		return dayWeek6;
	}
	
	public void setDayWeek6(boolean dayWeek6) {
		this.dayWeek6 = dayWeek6;
	}
	
	public boolean getDayWeek7() {
		return dayWeek7;
	}
	
	public void setDayWeek7(boolean dayWeek7) {
		this.dayWeek7 = dayWeek7;
	}
	
	
	/**==============================TIMZONE TYPE holiday ========================================================**/
	public boolean getHolidayType1() {
		return holidayType1;
	}
	
	public void setHolidayType1(boolean holidayType1) {
		this.holidayType1 = holidayType1;
	}
	
	public boolean getHolidayType2() {
		return holidayType2;
	}
	
	public void setHolidayType2(boolean holidayType2) {
		this.holidayType2 = holidayType2;
	}
	
}
