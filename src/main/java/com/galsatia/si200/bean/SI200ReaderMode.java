/*
 * Wraps four reader-mode slots together with named constants for the mode codes, which equal the
 * codes listed beside SI200ReaderConfig's readerMode. Slots start at 0, and setReaderMode(index,
 * mode) writes into whichever array is currently stored.
 */
package com.galsatia.si200.bean;

import java.io.Serializable;

/**
 * ReaderMode
 */
public class SI200ReaderMode implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	int  []readerMode=new int[4];
	public static final int MODE_LOCK=0x80;
	public static final int MODE_UNLOCK=0x84;
	public static final int MODE_CARDONLY=0x81;
	public static final int MODE_CARDORPIN=0x82;
	public static final int MODE_CARDANDPIN=0x83;
	public static final int MODE_FACILITYCODE=0x85;


	public int[] getReaderMode() {
		return readerMode;
	}
	
	public void setReaderMode(int[] readerMode) {
		this.readerMode = readerMode;
	}
	public void setReaderMode(int index, int mode)
	{
		this.readerMode[index]=mode;
	}

}
