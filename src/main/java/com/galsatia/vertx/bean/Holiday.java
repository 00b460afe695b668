/*
 * One holiday date of a gateway holiday list.
 */
package com.galsatia.vertx.bean;

/**
 * One holiday date of a gateway holiday list.
 */
public class Holiday {

	int id;
	int year;
	/**
	 * month and day are bytes and year is an int; no ranges are checked.
	 */
	byte month;
	byte day;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public byte getMonth() {
		return month;
	}

	public void setMonth(byte month) {
		this.month = month;
	}

	public byte getDay() {
		return day;
	}

	public void setDay(byte day) {
		this.day = day;
	}
}
