package com.galsatia.acs.bean;

/**
 *  The time zone configuration automatic assembly bean
 *
 */
public class ListTimeZone {

	/** The name */
	String name;
	/** The record number */
	int recNum;
	/** Time period code */
	String[] timeZone;
	/** Whether selected */
	boolean tzSelect;

	/**
	 * It returns the name.
	 *
	 * @return name - Returns the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name - the name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * It returns the record number.
	 *
	 * @return recNum - Returns the record number
	 */
	public int getRecNum() {
		return recNum;
	}

	/**
	 * Sets the record number.
	 *
	 * @param recNum - the record number
	 */
	public void setRecNum(int recNum) {
		this.recNum = recNum;
	}

	/**
	 * It returns the time zone.
	 *
	 * @return timeZone - Returns the time zone
	 */
	public String[] getTimeZone() {
		// Callers get the stored array itself, so changes they make show up in this bean.
		return timeZone;
	}

	/**
	 * Sets the time zone.
	 *
	 * @param timeZone - the time zone
	 */
	public void setTimeZone(String[] timeZone) {
		// The given array is stored without copying, so later changes by the caller affect this
		// bean.
		this.timeZone = timeZone;
	}

	/**
	 * It returns the status of the selected time zone.
	 *
	 * @return tzSelect - Returns the status of the time zone is selected
	 */
	public boolean isTzSelect() {
		return tzSelect;
	}

	/**
	 * Set the selected time zone.
	 *
	 * @param tzSelect - set the selected time zone
	 */
	public void setTzSelect(boolean tzSelect) {
		this.tzSelect = tzSelect;
	}


}
