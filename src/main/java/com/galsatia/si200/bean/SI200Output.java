/*
 * Holds one integer per reader for four readers, with codes 8, 9 and 10 for close, open and pulse
 * output. The index accessors throw outside 0 to 3, and the array setter shares the caller's
 * array.
 */
package com.galsatia.si200.bean;

import java.io.Serializable;

/**
 * 脉冲输出时间
 * 
 *
 */
public class SI200Output implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public static final int OUTPUT_CLOSE=8;
	public static final int OUTPUT_OPEN=9;
	public static final int OUTPUT_PULSE=10;
	
	int reader[]=new int[4];
	
	
	public SI200Output() {
		super();
	}

	public int[] getReader() {
		return reader;
	}
	public int getReader(int index) {
		return reader[index];
	}

	public void setReader(int[] reader) {
		this.reader = reader;
	}
	
	public void setReader(int index,int reader) {
		this.reader[index] = reader;
	}

}
