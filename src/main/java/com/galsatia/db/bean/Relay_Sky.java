/*
 * Adds only address constants: reader lock 0, reader output 1, and a count of 2.
 */
package com.galsatia.db.bean;

public class Relay_Sky extends RelayT{

	private static final long serialVersionUID = -1423533217233439843L;

	public static final int ADDRESS_READER_LOCK = 0x00;//名称为蜘蛛侠读卡器门锁
	
	public static final int ADDRESS_READER_OUTPUT = 0x01;
	
	public static final int ADDRESS_READER_OUTPUTCOUNT = 0x02;
}
