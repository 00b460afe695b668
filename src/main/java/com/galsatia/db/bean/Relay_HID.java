/*
 * Relay record for one controller type that adds only address constants. It covers reader lock and
 * auxiliary outputs at 0 and 1, per-model output counts, two panel outputs, and twelve alarm
 * outputs numbered from 0.
 */
package com.galsatia.db.bean;

public class Relay_HID extends RelayT{
	
	private static final long serialVersionUID = 172904202214866877L;

	public static final int ADDRESS_READER_LOCK = 0x00;
	
	public static final int ADDRESS_READER_AUX = 0x01;

	public static final int ADDRESS_V100R_OUTPUTCOUNT = 0x02;
	
	public static final int ADDRESS_V200_OUTPUTCOUNT = 0x02;
	
	public static final int ADDRESS_V1000_OUTPUTCOUNT = 0x02;
	
	public static final int ADDRESS_V2000R_OUTPUTCOUNT = 0x02;
	
	/**
	 * Every model count is 2 except this one, which is 12, the same as the number of alarm output
	 * addresses 0x00 to 0x0B below.
	 */
	public static final int ADDRESS_V300_OUTPUTCOUNT = 0x0C;
	
	public static final int ADDRESS_EDGER_OUTPUTCOUNT = 0x02;
	
	public static final int ADDRESS_PANEL_OUTPUT1 = 0x00;
	
	public static final int ADDRESS_PANEL_OUTPUT2 = 0x01;
	
	public static final int ADDRESS_ALARM_OUTPUT1 = 0x00;
	
	public static final int ADDRESS_ALARM_OUTPUT2 = 0x01;
	
	public static final int ADDRESS_ALARM_OUTPUT3 = 0x02;
	
	public static final int ADDRESS_ALARM_OUTPUT4 = 0x03;
	
	public static final int ADDRESS_ALARM_OUTPUT5 = 0x04;
	
	public static final int ADDRESS_ALARM_OUTPUT6 = 0x05;
	
	public static final int ADDRESS_ALARM_OUTPUT7 = 0x06;
	
	public static final int ADDRESS_ALARM_OUTPUT8 = 0x07;
	
	public static final int ADDRESS_ALARM_OUTPUT9 = 0x08;
	
	public static final int ADDRESS_ALARM_OUTPUT10 = 0x09;
	
	public static final int ADDRESS_ALARM_OUTPUT11 = 0x0A;
	
	public static final int ADDRESS_ALARM_OUTPUT12 = 0x0B;
	
    
}
