/*
 * Groups up to 64 reader ids under one group id, with readerNums kept as a separate count.
 */
package com.galsatia.vertx.bean;

public class DoorGroup {

	int id;

	/**
	 * Not checked against the 64 slots or used by the accessors; indexes 0 to 63 work whatever
	 * this count holds.
	 */
	int readerNums;

	int[] readerId = new int[64];

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getReaderNums() {
		return readerNums;
	}

	public void setReaderNums(int readerNums) {
		this.readerNums = readerNums;
	}

	public int getReaderId(int index) {
		return readerId[index];
	}

	public void setReaderId(int index, int readerId) {
		this.readerId[index] = readerId;
	}

}
