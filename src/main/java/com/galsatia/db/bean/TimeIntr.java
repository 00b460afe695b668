/*
 * Holds one time interval as plain int fields: start and end hours and minutes, an interval
 * number, a record number, a tzDvcId, a weekday bit mask and two holiday values. Setters store
 * values without range checks, and the getWeekDay1 to getWeekDay7 methods turn single bits of
 * weekDay into booleans.
 */
package com.galsatia.db.bean;

public class TimeIntr {
		int recNum;
		int tzDvcId;
		int 	interNum		;
		int	startHour		;
		int	endHour			;
		int 	startMin		;
		int 	endMin			;
		int 	weekDay		;
		int 	holiday1		;
		int	holiday2		;

		public static final int BIT_MONDAY = 0;
		public static final int BIT_TUESDAY = 1;
		public static final int BIT_WEDNESDAY = 2;
		public static final int BIT_THURSDAY = 3;
		public static final int BIT_FRIDAY = 4;
		public static final int BIT_SATURDAY = 5;
		public static final int BIT_SUNDAY = 6;

		@Override
		public String toString() {
			// Minutes are not zero-padded, so recNum 3, interNum 1, 8:05 to 17:30 and weekDay 62
			// print as "recNum=3,interNum1=8:5-17:30,weekDay=62,holiday1=0,holiday2=0".
			return "recNum="+recNum+",interNum"+interNum+"="+startHour+":"+startMin+"-"+endHour+":"+endMin+
				",weekDay="+weekDay
				+",holiday1="+holiday1
				+",holiday2="+holiday2;
		}

		public TimeIntr() {
		}

		public int getRecNum() {
			return recNum;
		}

		public void setRecNum(int recNum) {
			this.recNum = recNum;
		}

		public int getTZDvcId() {
			return tzDvcId;
		}

		public void setTZDvcId(int tzDvcId) {
			this.tzDvcId = tzDvcId;
		}

		public int getInterNum() {
			return interNum;
		}

		public void setInterNum(int interNum) {
			this.interNum = interNum;
		}

		public int getStartHour() {
			return startHour;
		}

		public void setStartHour(int startHour) {
			this.startHour = startHour;
		}

		public int getEndHour() {
			return endHour;
		}

		public void setEndHour(int endHour) {
			this.endHour = endHour;
		}

		public int getStartMin() {
			return startMin;
		}

		public void setStartMin(int startMin) {
			this.startMin = startMin;
		}

		public int getEndMin() {
			return endMin;
		}

		public void setEndMin(int endMin) {
			this.endMin = endMin;
		}

		public int getWeekDay() {
			return weekDay;
		}

		/**
		 * Any int is accepted, but the day getters below read back only bits 0 to 6.
		 */
		public void setWeekDay(int weekDay) {
			this.weekDay = weekDay;
		}
		// weekDay bits 1 to 6 are read by getWeekDay1 to getWeekDay6, bit 0 by getWeekDay7
		public boolean getWeekDay1() {
			// Example: weekDay 62 is binary 0111110, so getWeekDay1 to getWeekDay5 are true, while
			// getWeekDay6 (bit 6) and getWeekDay7 (bit 0) are false.
			return ((weekDay&2)>>1)>0;
		}
		public boolean getWeekDay2() {
			return ((weekDay&4)>>2)>0;
		}
		public boolean getWeekDay3() {
			return ((weekDay&8)>>3)>0;
		}
		public boolean getWeekDay4() {
			return ((weekDay&0x10)>>4)>0;
		}
		public boolean getWeekDay5() {
			return ((weekDay&0x20)>>4)>0;
		}
		public boolean getWeekDay6() {
			return ((weekDay&0x40)>>4)>0;
		}

		public boolean getWeekDay7() {
			// Bit 0 needs no shift, because weekDay & 1 is already 0 or 1.
			return (weekDay&1)>0;
		}

		public int getHoliday1() {
			return holiday1;
		}

		public void setHoliday1(int holiday1) {
			this.holiday1 = holiday1;
		}

		public int getHoliday2() {
			return holiday2;
		}

		public void setHoliday2(int holiday2) {
			this.holiday2 = holiday2;
		}
	}
