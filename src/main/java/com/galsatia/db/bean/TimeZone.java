/*
 * Pairs a time zone number with its list of TimeIntr intervals. toString adds one line per
 * interval to ObjectT's own text.
 */
package com.galsatia.db.bean;

import java.util.ArrayList;
import java.util.List;

public class TimeZone extends ObjectT {
	private static final long serialVersionUID = -285093935998439627L;

	public static final int TZ_NEVER = 100;
	public static final int TZ_ALWAYS = 101;
	
	int tzNum;
	@Override
	public String toString() {
		
		StringBuilder str = new StringBuilder(super.toString()+"\n");
		
		for(TimeIntr intr: timeIntrs)
		{
			str.append(intr.toString()+"\n");
		}
		
		return str.toString();
	}
	public int getTZNum() {
		return tzNum;
	}
	public void setTZNum(int tzNum) {
		this.tzNum = tzNum;
	}
	public List<TimeIntr> getTimeIntrs() {
		return timeIntrs;
	}
	/**
	 * Stores the given list itself, so later changes to the caller's list show here; toString
	 * needs it to be non-null.
	 */
	public void setTimeIntrs(List<TimeIntr> timeIntrs) {
		this.timeIntrs = timeIntrs;
	}
	List<TimeIntr> timeIntrs = new ArrayList<TimeIntr>();
}
