/*
 * Extends ZoneT with numbered address constants for panel, reader and alarm inputs, plus per-model
 * input-count constants. It also adds a maskTZ value and four int fields, HRUL, HRLL, LRUL and
 * LRLL, each with a plain getter and setter.
 */
package com.galsatia.db.bean;

public class Zone_HID extends ZoneT {
	private static final long serialVersionUID = 1539119349885850831L;

	/**
	 * Each group starts again at 0, so one number names different inputs per group. Address 3 is
	 * panel input 1, the reader contactor or alarm input 1, so an address alone does not say which
	 * group it belongs to.
	 */
	public final static int ADDRESS_PANEL_TAMPER		= 0;
	public final static int ADDRESS_PANEL_ACPOWER		= 1;
	public final static int ADDRESS_PANEL_BATTERRY	= 2;
	public final static int ADDRESS_PANEL_INPUT1			= 3;
	public final static int ADDRESS_PANEL_INPUT2 		= 4;
	
	public final static int ADDRESS_READER_TAMPER 		= 0;
	public final static int ADDRESS_READER_ACPOWER		= 1;
	public final static int ADDRESS_READER_BATTERRY		= 2;
	public final static int ADDRESS_READER_CONTACTOR	= 3;
	public final static int ADDRESS_READER_FORCEOPEN	= 4;
	public final static int ADDRESS_READER_HELDOPEN 	= 5;
	public final static int ADDRESS_READER_EPB 		= 6;
	
	public final static int ADDRESS_ALARM_TAMPER 		= 0;
	public final static int ADDRESS_ALARM_ACPOWER 		= 1;
	public final static int ADDRESS_ALARM_BATTERRY 	= 2;
	/**
	 * Alarm input n sits at address n + 2, so input 16 is address 18.
	 */
	public final static int ADDRESS_ALARM_INPUT1			= 3;
	public final static int ADDRESS_ALARM_INPUT2			= 4;
	public final static int ADDRESS_ALARM_INPUT3			= 5;
	public final static int ADDRESS_ALARM_INPUT4			= 6;
	public final static int ADDRESS_ALARM_INPUT5			= 7;
	public final static int ADDRESS_ALARM_INPUT6			= 8;
	public final static int ADDRESS_ALARM_INPUT7			= 9;
	public final static int ADDRESS_ALARM_INPUT8			= 10;
	public final static int ADDRESS_ALARM_INPUT9			= 11;
	public final static int ADDRESS_ALARM_INPUT10 	= 12;
	public final static int ADDRESS_ALARM_INPUT11		= 13;
	public final static int ADDRESS_ALARM_INPUT12		= 14;
	public final static int ADDRESS_ALARM_INPUT13		= 15;
	public final static int ADDRESS_ALARM_INPUT14		= 16;
	public final static int ADDRESS_ALARM_INPUT15		= 17;
	public final static int ADDRESS_ALARM_INPUT16		= 18;
	
	/**
	 * These are counts, not addresses; several models share 4, and the V200 count of 16 equals the
	 * number of alarm input addresses above.
	 */
	public final static int ADDRESS_EDGER_INPUTCOUNT		= 4;
	public final static int ADDRESS_V100SR_INPUTCOUNT	= 4;
	public final static int ADDRESS_V2000R_INPUTCOUNT		= 4;
	public final static int ADDRESS_V1000_INPUTCOUNT		= 5;
	public final static int ADDRESS_V100MR_INPUTCOUNT		= 7;
	public final static int ADDRESS_V200_INPUTCOUNT		= 16;
	public final static int ADDRESS_V300_INPUTCOUNT		= 2;


	 /**
	  * Stays 0 until setMaskTZ is called; the four fields below default to 0 like any Java int
	  * field.
	  */
	 int maskTZ = 0;
	 int HRUL;
	 int HRLL;
	 int LRUL;
	 int LRLL;
	public int getHRUL() {
		return HRUL;
	}
	public void setHRUL(int hRUL) {
		HRUL = hRUL;
	}
	public int getHRLL() {
		return HRLL;
	}
	public void setHRLL(int hRLL) {
		HRLL = hRLL;
	}
	public int getLRUL() {
		return LRUL;
	}
	public void setLRUL(int lRUL) {
		LRUL = lRUL;
	}
	public int getLRLL() {
		return LRLL;
	}
	public void setLRLL(int lRLL) {
		LRLL = lRLL;
	}
	public int getMaskTZ() {
		return maskTZ;
	}
	public void setMaskTZ(int maskTZ) {
		this.maskTZ = maskTZ;
	}

}
