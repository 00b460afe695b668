/*
 * Adds only panel and reader address constants to ZoneT, with no new fields or methods.
 */
package com.galsatia.db.bean;

public class Zone_Sky extends ZoneT {
	private static final long serialVersionUID = 5798069137508144526L;

	public final static int ADDRESS_PANEL_TAMPER		= 0;
	public final static int ADDRESS_PANEL_ACPOWER		= 1;
	/**
	 * Has the same value as the number of panel addresses before it (0 and 1), just as reader
	 * count 4 follows reader addresses 0 to 3.
	 */
	public final static int ADDRESS_PANEL_INPUTCOUNT	= 2;
	
	public final static int ADDRESS_READER_TAMPER 		= 0;
	public final static int ADDRESS_READER_FORCEOPEN	= 1;
	public final static int ADDRESS_READER_HELDOPEN 	= 2;
	public final static int ADDRESS_READER_INPUT 		= 3;
	public final static int ADDRESS_READER_INPUTCOUNT 	= 4;

}
