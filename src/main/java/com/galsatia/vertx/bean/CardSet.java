/*
 * Describes a card set by its id and format id, with seven char fields and seven int field values
 * read and written one index at a time.
 */
package com.galsatia.vertx.bean;

public class CardSet {

	int id;

	int formatId;

	/**
	 * Not checked against the seven slots; a count of 9 is stored as given.
	 */
	int fieldCount;

	/**
	 * No setter replaces this array or fieldValue, so both stay 7 long; an index of 7 or more
	 * throws ArrayIndexOutOfBoundsException.
	 */
	char field[] = new char[7];

	int fieldValue[] = new int[7];

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFormatId() {
		return formatId;
	}

	public void setFormatId(int formatId) {
		this.formatId = formatId;
	}

	public int getFieldCount() {
		return fieldCount;
	}

	public void setFieldCount(int fieldCount) {
		this.fieldCount = fieldCount;
	}

	public char getField(int index) {
		return field[index];
	}

	public void setField(int index, char field) {
		this.field[index] = field;
	}

	public int getFieldValue(int index) {
		return fieldValue[index];
	}

	public void setFieldValue(int index, int fieldValue) {
		this.fieldValue[index] = fieldValue;
	}
}
