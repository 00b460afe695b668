/*
 * Stores and reads panel records of two families: sub-types 1–3 go to Panel_Sky and 30–32 to
 * Panel_HID, and each is joined by RecNum to an object row that the parent DAO writes. The public
 * add, edit and delete pick a family-specific method by sub-type. Edit and delete use the stored
 * sub-type, read back through View_Panel. Each family method runs in one database transaction on
 * the shared db. Adding a panel also creates its default zones, relays, card formats and readers
 * through other DAOs on that connection, deleting removes them before the panel rows, and every
 * write ends with addLogEvents.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.CardFormat;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.PanelT;
import com.galsatia.db.bean.Panel_HID;
import com.galsatia.db.bean.Panel_Sky;
import com.galsatia.db.bean.ReaderT;
import com.galsatia.db.bean.Reader_HID;
import com.galsatia.db.bean.Reader_Sky;
import com.galsatia.db.bean.Relay_HID;
import com.galsatia.db.bean.Zone_HID;
import com.galsatia.db.bean.Zone_Sky;

import java.util.ArrayList;
import java.util.List;

/**
 * 	表名：Panel_Sky,Panel_HID
 * 	
 */
public class PanelDaoImpl extends ObjectDaoImpl {
	/**
	 * Write target for sub-types 1–3, as TABLE_NAME_HID is for 30–32; insert, update and delete
	 * use these names, while reads go through the query strings below.
	 */
	private final String TABLE_NAME_SKY="Panel_Sky";
	private final String TABLE_NAME_HID="Panel_HID";
	
	//Panel Field
	public final static String FIELD_IPADDR="IPAddr";
	public final static String FIELD_IPPORT="IPPort";
	public final static String FIELD_ADDRESS="Address";
	public final static String FIELD_INTERVALTIME="IntervalTime";
	public final static String FIELD_TRYTIMES="TryTimes";
	public final static String FIELD_WAITTIME="WaitTime";
	/**
	 * Key shared with the object table: every insert, update and delete here matches on it, and
	 * the joins below link object.RecNum to it.
	 */
	public final static String FIELD_RECNUM="RecNum";
	public final static String FIELD_KEYPADTYPE="KeyPadType";
	
	/**
	 * Columns from here down are written and read only for Panel_HID; the Sky insert and update
	 * leave them out.
	 */
	public final static String FIELD_POLLDELAY="PollDelay";
	public final static String FIELD_RESPONSETIMEOUT="ResponseTimeout";
	public final static String FIELD_NUMBERPRIMARYPOLLS="NumberPrimaryPolls";
	public final static String FIELD_MAXTRYS="MaxTrys";
	public final static String FIELD_ISALARMEVENTS="IsAlarmEvents";
	/*
	 * 查询：
	 * View_Panel
	 */
	private static final String QUREY_ALL="select * from View_Panel";
	/**
	 * Both View_Panel queries feed setPanel, which reads only the columns common to both families,
	 * so getById yields a base PanelT whatever the sub-type.
	 */
	private static final String QUREY_BYID="select * from View_Panel where RecNum=?";
	
	/*
	 * Panel_Sky, Panel_HID
	 */
	private static final String QUREY_ALL_PANEL_SKY="select * from object inner join Panel_Sky on object.recnum=Panel_Sky.RecNum";
	private static final String QUREY_ALL_PANEL_HID="select * from object inner join Panel_HID on object.recnum=Panel_HID.RecNum";
	/**
	 * Sorted by Address so that getAddress_Panel_HID can find the first unused address in one
	 * ascending pass.
	 */
	private static final String QUREY_ADDRESS_PANEL_HID="select "+ FIELD_RECNUM+","+FIELD_ADDRESS+" from Panel_HID order by "+FIELD_ADDRESS +" ";
	private static final String QUREY_BYID_PANEL_SKY="select * from object inner join Panel_Sky on object.RecNum=Panel_Sky.RecNum where Panel_Sky.RecNum=?";
	private static final String QUREY_BYID_PANEL_HID="select * from object inner join Panel_HID on object.RecNum=Panel_HID.RecNum where Panel_HID.RecNum=?";
	
	/**
	 * db and operatorId are held by the parent and handed to every helper DAO built here, so child
	 * writes run on the same connection and inside whatever transaction is open on it.
	 */
	public PanelDaoImpl(SQLiteDatabase db, int operatorId) {
		super(db, operatorId);
	}
	//---------------public method---------------------
	@Override
	public long add(ObjectT obj) {
		// Stays -1 for any sub-type outside 1–3 and 30–32, so the caller cannot tell an unknown
		// sub-type from a failed insert.
		long uid=-1;		
		switch (obj.getObjectSubTypeId()) {

		case 1:
		case 2:
		case 3:// sky_panel
			uid=addPanel_Sky(obj);
			break;
		case 30:
		case 31:
		case 32:
			uid=addPanel_HID(obj);
			break;
		default:
			break;
		}
		return uid;
	}

	@Override
	public int edit(ObjectT obj) {
		int uid=-1;
		// Dispatch uses the sub-type already stored rather than the one on obj, so the update goes
		// to the table the row was first inserted into; an unknown RecNum makes getById return
		// null and edit return -1.
		ObjectT objOld=getById(obj.getRecNum());//更新前
		if(objOld!=null)
		{
			switch (objOld.getObjectSubTypeId()) {
	
			case 1:
			case 2:
			case 3:// sky_panel
				uid=editPanel_Sky(obj);
				break;
			case 30:
			case 31:
			case 32:
				uid=editPanel_HID(obj);
				break;
			default:
				break;
			}
		}
		return uid;
	}

	@Override
	public int delete(int objId) {
		int uid=-1;
		// The row is loaded first to learn which family table holds it; if no row exists, nothing
		// is deleted and -1 is returned.
		ObjectT obj=getById(objId);
		if(obj!=null)
		{
			switch (obj.getObjectSubTypeId()) {
	
			case 1:
			case 2:
			case 3:// sky_panel
				uid=deletePanel_Sky(objId);
				break;
			case 30:
			case 31:
			case 32:
				uid=deletePanel_HID(objId);
				break;
			default:
				break;
			}
		}

		return uid;
	}
	
	private long addPanel_HID(ObjectT obj)
	{
		long uid=-1;
		Panel_HID panel=(Panel_HID)obj;
		// Every write from the object row to the log event sits in this transaction; any return
		// before setTransactionSuccessful leaves it unmarked, so endTransaction in finally rolls
		// back all rows written so far, including those written by helper DAOs on db.
		db.beginTransaction();
		try {
			// The object row is written first; the Panel_HID row and all child rows below take
			// their key or parent id from panel.getRecNum().
			uid = super.add(panel);
			if(uid<0) return uid;
			
			
			ContentValues values = new ContentValues();
			values.put(FIELD_RECNUM, panel.getRecNum());
			values.put(FIELD_IPADDR, panel.getIpAddr());
			values.put(FIELD_IPPORT, panel.getIpPort());
			values.put(FIELD_ADDRESS, panel.getAddress());
			values.put(FIELD_INTERVALTIME, panel.getIntervalTime());
			values.put(FIELD_TRYTIMES, panel.getTryTimes());
			values.put(FIELD_WAITTIME, panel.getWaitTime());
			values.put(FIELD_POLLDELAY, panel.getPollDelay());
			values.put(FIELD_RESPONSETIMEOUT, panel.getResponseTimeout());
			values.put(FIELD_NUMBERPRIMARYPOLLS, panel.getNumberPrimaryPolls());
			values.put(FIELD_MAXTRYS, panel.getMaxTrys());
			values.put(FIELD_ISALARMEVENTS, panel.isAlarmEvents());
			values.put(FIELD_KEYPADTYPE, panel.getKeyPadType());
					
			// Returns the row id, or -1 on failure. A failed insert stops here.
			uid = db.insert(TABLE_NAME_HID, FIELD_RECNUM, values);
			Log.i("Galsatia.db", "add "+TABLE_NAME_HID+":uid" + uid);
			if(uid<=0) return uid;
			
			// Children are created in the order zones, relays, card formats, then readers; each
			// helper reports a positive value on success so the same uid<=0 test can stop the
			// chain.
			uid=addZone_HIDByPanel(panel);
			if(uid<=0) return uid;
			uid=addRelay_HIDByPanel(panel);
			if(uid<=0) return uid;
			uid=addCardFormatByPanel(panel);
			if(uid<=0) return uid;
			
			// Only sub-types 31 and 32 get readers; sub-type 30 is the one that gets relays in
			// addRelay_HIDByPanel.
			switch (panel.getObjectSubTypeId()) {
			case 31:
			case 32:
				uid=addReader_HIDByPanel(panel);
				if(uid<=0) return uid;
				break;
			default:
				break;
			}
			String memo=panel.toStringMemo();
			// Code 500 marks an add, as 501 and 502 mark edit and delete below; a failed log write
			// also aborts the transaction.
			long logId=addLogEvents(500, memo);
			if(logId<0) return logId;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("Galsatia.db", "add "+TABLE_NAME_HID+" 增加记录失败！");
			// Any exception, such as a ClassCastException when obj is not a Panel_HID, yields -1,
			// and the finally block rolls the transaction back.
			uid=-1;
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		return uid;
	}
	/**
	 * Builds an active relay named by memo under parentId, with mode 0, pulse off and pulse time
	 * 0, and stores it through RelayDaoImpl.
	 */
	private long addRelayHID(int objectsubtype,int parentId,int address,String memo) {
		RelayDaoImpl relayDaoImpl=new RelayDaoImpl(db,operatorId);
		Relay_HID relay=new Relay_HID();
		relay.setActive(true);
		relay.setObjectSubTypeId(objectsubtype);
		relay.setName(memo);
		relay.setParentId(parentId);
		relay.setfMode(0);
		relay.setPulse(false);
		relay.setPulseTime(0);
		relay.setAddress(address);
		
		return relayDaoImpl.add(relay);
	}
	/**
	 * Only sub-type 30 gets relays, at addresses 0 and 1, and a negative id from the first returns
	 * at once. Any other path ends with uid set to 1, so for 31 and 32 the caller's uid<=0 test
	 * passes although no relay was written.
	 */
	private long addRelay_HIDByPanel(Panel_HID panel)
	{
		long uid;
		switch (panel.getObjectSubTypeId()) {
		case 30:
			uid=addRelayHID(1083, panel.getRecNum(), 0, "输出1");
			if(uid<0) return uid;
			addRelayHID(1083, panel.getRecNum(), 1, "输出2");
		default:
			uid=1;
			break;
		}
		return uid;
	}
	
	/**
	 * Builds an active, unmasked HID zone with all four limit values at 0 and stores it through
	 * ZoneDaoImpl under parentId.
	 */
	private long addZoneHID(int objectsubtype,int parentId,int address,String memo)
	{
		ZoneDaoImpl zoneDaoImpl=new ZoneDaoImpl(db,operatorId);
		Zone_HID zone=new Zone_HID();
		zone.setActive(true);
		zone.setObjectSubTypeId(objectsubtype);
		zone.setName(memo);
		zone.setParentId(parentId);

		zone.setHRUL(0);
		zone.setHRLL(0);
		zone.setLRUL(0);
		zone.setLRLL(0);
		zone.setAddress(address);
		zone.setMask(false);
		
		return zoneDaoImpl.add(zone);
	}
	/**
	 * Every HID panel gets zones at addresses 0, 1 and 2; sub-type 30 also gets addresses 3 and 4.
	 * The id returned is that of the last zone added, for example the address-4 zone for sub-type
	 * 30.
	 */
	private long addZone_HIDByPanel(Panel_HID panel)
	{
		long uid=addZoneHID(1073,panel.getRecNum(),0,"防撬输入");
		if(uid<0) return uid;
		uid=addZoneHID(1073,panel.getRecNum(),1,"电源错误");
		if(uid<0) return uid;
		uid=addZoneHID(1073,panel.getRecNum(),2,"电池不足");
		if(uid<0) return uid;
		
		switch (panel.getObjectSubTypeId()) {
		case 30:
			uid=addZoneHID(1073,panel.getRecNum(),3,"输入1");
			if(uid<0) return uid;
			uid=addZoneHID(1073,panel.getRecNum(),4,"输入2");
			break;
		default:
			break;
		}
		
		return uid;
	}
	
	/**
	 * Same flow as addPanel_HID with the smaller Sky column set and no relays; readers are added
	 * for all three Sky sub-types.
	 */
	private long addPanel_Sky(ObjectT obj)
	{
		long uid=-1;
		Panel_Sky panel=(Panel_Sky)obj;
		db.beginTransaction();
		try {
			uid = super.add(panel);
			if(uid<0) return uid;
			
			ContentValues values = new ContentValues();
			values.put(FIELD_RECNUM, panel.getRecNum());
			values.put(FIELD_IPADDR, panel.getIpAddr());
			values.put(FIELD_IPPORT, panel.getIpPort());
			values.put(FIELD_ADDRESS, panel.getAddress());
			values.put(FIELD_INTERVALTIME, panel.getIntervalTime());
			values.put(FIELD_TRYTIMES, panel.getTryTimes());
			values.put(FIELD_WAITTIME, panel.getWaitTime());
			uid = db.insert(TABLE_NAME_SKY, FIELD_RECNUM, values);
			Log.i("Galsatia.db", "add "+TABLE_NAME_SKY+":uid" + uid);
			
			// As in the HID path, a failed insert into Panel_Sky stops here. Zero also counts as
			// failure.
			if(uid<=0) return uid;
			uid=addZone_SkyByPanel(panel);
			if(uid<=0) return uid;
			
			uid=addCardFormatByPanel(panel);
			if(uid<=0) return uid;
			
			uid=addReader_SkyByPanel(panel);
			if(uid<=0) return uid;
			
			String memo=panel.toStringMemo();
			long logId=addLogEvents(500, memo);
			if(logId<0) return logId;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("Galsatia.db", "add "+TABLE_NAME_SKY+" 增加记录失败！");
			uid=-1;
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		return uid;
	}
	/**
	 * A Sky zone sets only address and mask beyond the common fields; no limit values are written.
	 */
	private long addZoneSky(int objectsubtype,int parentId,int address,String memo)
	{
		ZoneDaoImpl zoneDaoImpl=new ZoneDaoImpl(db,operatorId);
		Zone_Sky zone=new Zone_Sky();
		zone.setActive(true);
		zone.setObjectSubTypeId(objectsubtype);
		zone.setName(memo);
		zone.setParentId(parentId);

		zone.setAddress(address);
		zone.setMask(false);
		
		return zoneDaoImpl.add(zone);
	}
	/**
	 * Two zones at addresses 0 and 1; the second zone's id is returned, unless the first failed.
	 */
	private long addZone_SkyByPanel(Panel_Sky panel)
	{
		long uid=addZoneSky(1070,panel.getRecNum(),0,"防撬报警点");
		
		if(uid<0) return uid;
		uid=addZoneSky(1070,panel.getRecNum(),1,"电源报警点");
		return uid;
	}
	
	/**
	 * 增加对应于该面板的卡格式。
	 */
	private long addCardFormatByPanel(PanelT panel)
	{
		// An empty list returns 1 so the caller's uid<=0 test does not abort. Otherwise each
		// format is stamped with the panel's RecNum and added, a negative id stops at once, and
		// the last id is returned.
		long uid=0;
		CardFormatDaoImpl cardFormatDaoImpl=new CardFormatDaoImpl(db, operatorId);
		List<CardFormat> cardformats=panel.getCardformats();
		if(cardformats.size()==0) return 1;
		
		for (CardFormat cardformat:cardformats) {
			cardformat.setPanelDvcId(panel.getRecNum());
			uid=cardFormatDaoImpl.add(cardformat);
			if(uid<0) return uid;
		}
			
		return uid;
	}
	/**
	 * Unlike the add path, the formats are not re-stamped with the panel id. An empty list gives
	 * 1, otherwise the last edit's result is returned and a negative one stops the loop.
	 */
	private int editCardFormatByPanel(PanelT panel)
	{
		int uid=0;
		CardFormatDaoImpl cardFormatDaoImpl=new CardFormatDaoImpl(db, operatorId);
		List<CardFormat> cardformats=panel.getCardformats();
		if(cardformats.size()==0) return 1;
		
		for (CardFormat cardformat:cardformats) {
			uid=cardFormatDaoImpl.edit(cardformat);
			if(uid<0) return uid;
		}
			
		return uid;
	}
	/**
	 * Updates the object row, then the Panel_Sky row, then the card formats, and logs code 501; an
	 * early return or exception rolls back the whole transaction.
	 */
	private int editPanel_Sky(ObjectT obj)
	{
		int uid=-1;
		Panel_Sky panel=(Panel_Sky)obj;
		
		db.beginTransaction();
		try {

			super.edit(panel);
			ContentValues values = new ContentValues();
			values.put(FIELD_RECNUM, panel.getRecNum());
			values.put(FIELD_IPADDR, panel.getIpAddr());
			values.put(FIELD_IPPORT, panel.getIpPort());
			values.put(FIELD_ADDRESS, panel.getAddress());
			values.put(FIELD_INTERVALTIME, panel.getIntervalTime());
			values.put(FIELD_TRYTIMES, panel.getTryTimes());
			values.put(FIELD_WAITTIME, panel.getWaitTime());
			// RecNum is an int joined straight into the where clause, so no selection arguments
			// are passed.
			uid = db.update(TABLE_NAME_SKY, values, FIELD_RECNUM + "=" + panel.getRecNum(), null);
			Log.i("Galsatia.db", "edit "+TABLE_NAME_SKY+":uid=" + uid);
			
			uid=editCardFormatByPanel(panel);
			if(uid<0) return uid;
			
			String memo=panel.toStringMemo();
			long logId=addLogEvents(501, memo);
			if(logId<0) return (int)logId;
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("Galsatia.db", "edit "+TABLE_NAME_SKY+" 编辑记录失败！uid=" + panel.getRecNum());
			uid=-1;
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		return uid;
	}
	/**
	 * HID counterpart of editPanel_Sky; it also rewrites the six HID-only columns.
	 */
	private int editPanel_HID(ObjectT obj)
	{
		int uid=-1;
		Panel_HID panel=(Panel_HID)obj;
		
		db.beginTransaction();
		try {

			super.edit(panel);
			ContentValues values = new ContentValues();
			values.put(FIELD_RECNUM, panel.getRecNum());
			values.put(FIELD_IPADDR, panel.getIpAddr());
			values.put(FIELD_IPPORT, panel.getIpPort());
			values.put(FIELD_ADDRESS, panel.getAddress());
			values.put(FIELD_INTERVALTIME, panel.getIntervalTime());
			values.put(FIELD_TRYTIMES, panel.getTryTimes());
			values.put(FIELD_WAITTIME, panel.getWaitTime());
			values.put(FIELD_POLLDELAY, panel.getPollDelay());
			values.put(FIELD_RESPONSETIMEOUT, panel.getResponseTimeout());
			values.put(FIELD_NUMBERPRIMARYPOLLS, panel.getNumberPrimaryPolls());
			values.put(FIELD_MAXTRYS, panel.getMaxTrys());
			values.put(FIELD_ISALARMEVENTS, panel.isAlarmEvents());
			values.put(FIELD_KEYPADTYPE, panel.getKeyPadType());
			uid = db.update(TABLE_NAME_HID, values, FIELD_RECNUM + "=" + panel.getRecNum(), null);
			Log.i("Galsatia.db", "edit "+TABLE_NAME_HID+":uid=" + uid);
			
			uid=editCardFormatByPanel(panel);
			if(uid<0) return uid;
			
			String memo=panel.toStringMemo();
			long logId=addLogEvents(501, memo);
			if(logId<0) return (int)logId;
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("Galsatia.db", "edit "+TABLE_NAME_HID+" 编辑记录失败！uid=" + panel.getRecNum());
			uid=-1;
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		return uid;
	}
	/**
	 * Children are removed before their parent: readers, card formats and zones first, then the
	 * Panel_Sky row, then the object row through super.delete.
	 */
	private int deletePanel_Sky(int id) {
		int uid=-1;
		
		db.beginTransaction();
		try {
			// Loaded before any row is deleted, because the memo for the 502 log entry is built
			// from it after the rows are gone.
			PanelT panel=(PanelT)getById(id);
			
			//1、删除相应的读头
			uid=deleteReader_SkyByPanel(id);
			if(uid<0) return uid;	
//			2。删除对应的cardformat 记录
			uid=deleteCardFormatByPanel(id);
			if(uid<0) return uid;
			// 3、删除报警点
			uid=deleteZoneByPanel(id);
			if(uid<0) return uid;
		
			uid = db.delete(TABLE_NAME_SKY, FIELD_RECNUM + "=?", new String[] { ""+ id });
			Log.i("delete "+TABLE_NAME_SKY, "" + uid);
			
			uid=super.delete(id);
			
			String memo=panel.toStringMemo();
			long logId=addLogEvents(502, memo);
			if(logId<0) return (int)logId;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete "+TABLE_NAME_SKY+" 删除记录失败！uid=" + id);
			uid=-1;
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return uid;
	}
	/**
	 * Same order as deletePanel_Sky, plus relays after zones; reader removal is limited to
	 * addresses below 128.
	 */
	private int deletePanel_HID(int id) {
		int uid=-1;
		
		db.beginTransaction();
		try {
			PanelT panel=(PanelT)getById(id);
			
			//1、删除相应的读头
			uid=deleteReader_HIDByPanel(id);
			if(uid<0) return uid;	
//			2。删除对应的cardformat 记录
			uid=deleteCardFormatByPanel(id);
			if(uid<0) return uid;
			// 3.1、删除报警点
			uid=deleteZoneByPanel(id);
			if(uid<0) return uid;
			// 3.2、删除继电器
			uid=deleteRelayByPanel(id);
			if(uid<0) return uid;
		
			uid = db.delete(TABLE_NAME_HID, FIELD_RECNUM + "=?", new String[] { ""+ id });
			Log.i("delete "+TABLE_NAME_HID, "" + uid);
			
			uid=super.delete(id);
			
			String memo=panel.toStringMemo();
			long logId=addLogEvents(502, memo);
			if(logId<0) return (int)logId;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete "+TABLE_NAME_HID+" 删除记录失败！uid=" + id);
			uid=-1;
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return uid;
	}
	
	/**
	 * Passes the panel's own id to CardFormatDaoImpl.delete; which card format rows that removes
	 * is decided by that method.
	 */
	private int deleteCardFormatByPanel(int id)
	{
		CardFormatDaoImpl cardFormatDaoImpl=new CardFormatDaoImpl(db, operatorId);
		return cardFormatDaoImpl.delete(id);
	}
	
	@Override
	public List<ObjectT> getAll() {
		List<ObjectT> panels = new ArrayList<ObjectT>();
		// On an empty result moveToFirst leaves isAfterLast true, so the loop is skipped and an
		// empty list is returned; errors are logged and yield the rows read so far.
		Cursor cursor = db.rawQuery(QUREY_ALL, null);
		try {
			cursor.moveToFirst();
			PanelT panel=null;

			while (!cursor.isAfterLast()) {
				panel=setPanel(cursor);

				panels.add(panel);

				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getAll,"+e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return panels;
	}

	/**
	 * Returns null when the cursor has no current row, for example when getById finds nothing, and
	 * edit and delete treat that as not found; IsActive is a stored int where any value above 0
	 * means true.
	 */
	private PanelT setPanel(Cursor cursor)
	{
		PanelT panel=null;
		if (cursor != null) {
			try {
				if (!cursor.isAfterLast()) {
				panel=new PanelT();
				panel.setRecNum(cursor.getInt(cursor
						.getColumnIndex("RecNum")));
				panel.setName(cursor.getString(cursor
						.getColumnIndex("Name")));
				panel.setActive(cursor.getInt(cursor
						.getColumnIndex("IsActive"))>0?true:false);
				panel.setObjectSubTypeId(cursor.getInt(cursor
						.getColumnIndex("ObjectSubTypeId")));
				panel.setIpAddr(cursor.getString(cursor
						.getColumnIndex("IPAddr")));
				panel.setIpPort(cursor.getInt(cursor
						.getColumnIndex("IPPort")));
				panel.setAddress(cursor.getInt(cursor
						.getColumnIndex("Address")));
				panel.setIntervalTime(cursor.getInt(cursor
						.getColumnIndex("IntervalTime")));
				panel.setTryTimes(cursor.getInt(cursor
						.getColumnIndex("TryTimes")));
				panel.setWaitTime(cursor.getInt(cursor
						.getColumnIndex("WaitTime")));
				}
				}catch (Exception e) {
					Log.e("Galsatia.db", "setPanel,"+e.getMessage());
					e.printStackTrace();
				}
		}
		return panel;
	}
	/**
	 * Reads the same common columns as setPanel into a Panel_Sky, using the FIELD constants for
	 * the panel columns.
	 */
	private Panel_Sky setPanel_Sky(Cursor cursor)
	{
		Panel_Sky panel=null;
		if (cursor != null) {
			try {
				if (!cursor.isAfterLast()) {
				panel=new Panel_Sky();
				panel.setRecNum(cursor.getInt(cursor
						.getColumnIndex("RecNum")));
				panel.setName(cursor.getString(cursor
						.getColumnIndex("Name")));
				panel.setActive(cursor.getInt(cursor
						.getColumnIndex("IsActive"))>0?true:false);
				panel.setObjectSubTypeId(cursor.getInt(cursor
						.getColumnIndex("ObjectSubTypeId")));
				panel.setIpAddr(cursor.getString(cursor
						.getColumnIndex(FIELD_IPADDR)));
				panel.setIpPort(cursor.getInt(cursor
						.getColumnIndex(FIELD_IPPORT)));
				panel.setAddress(cursor.getInt(cursor
						.getColumnIndex(FIELD_ADDRESS)));
				panel.setIntervalTime(cursor.getInt(cursor
						.getColumnIndex(FIELD_INTERVALTIME)));
				panel.setTryTimes(cursor.getInt(cursor
						.getColumnIndex(FIELD_TRYTIMES)));
				panel.setWaitTime(cursor.getInt(cursor
						.getColumnIndex(FIELD_WAITTIME)));
				}
				}catch (Exception e) {
					Log.e("Galsatia.db", "setPanel_Sky,"+e.getMessage());
					e.printStackTrace();
				}
		}
		return panel;
	}
	/**
	 * Adds the six HID-only columns; IsAlarmEvents, like IsActive, is true for any stored value
	 * above 0.
	 */
	private Panel_HID setPanel_HID(Cursor cursor)
	{
		Panel_HID panel=null;
		if (cursor != null) {
			try {
				if (!cursor.isAfterLast()) {
				panel=new Panel_HID();
				panel.setRecNum(cursor.getInt(cursor
						.getColumnIndex("RecNum")));
				panel.setName(cursor.getString(cursor
						.getColumnIndex("Name")));
				panel.setActive(cursor.getInt(cursor
						.getColumnIndex("IsActive"))>0?true:false);
				panel.setObjectSubTypeId(cursor.getInt(cursor
						.getColumnIndex("ObjectSubTypeId")));
				panel.setIpAddr(cursor.getString(cursor
						.getColumnIndex(FIELD_IPADDR)));
				panel.setIpPort(cursor.getInt(cursor
						.getColumnIndex(FIELD_IPPORT)));
				panel.setAddress(cursor.getInt(cursor
						.getColumnIndex(FIELD_ADDRESS)));
				panel.setIntervalTime(cursor.getInt(cursor
						.getColumnIndex(FIELD_INTERVALTIME)));
				panel.setTryTimes(cursor.getInt(cursor
						.getColumnIndex(FIELD_TRYTIMES)));
				panel.setWaitTime(cursor.getInt(cursor
						.getColumnIndex(FIELD_WAITTIME)));
				
				panel.setPollDelay(cursor.getInt(cursor
						.getColumnIndex(FIELD_POLLDELAY)));
				panel.setResponseTimeout(cursor.getInt(cursor
						.getColumnIndex(FIELD_RESPONSETIMEOUT)));
				panel.setNumberPrimaryPolls(cursor.getInt(cursor
						.getColumnIndex(FIELD_NUMBERPRIMARYPOLLS)));
				panel.setMaxTrys(cursor.getInt(cursor
						.getColumnIndex(FIELD_MAXTRYS)));
				panel.setAlarmEvents(cursor.getInt(cursor
						.getColumnIndex(FIELD_ISALARMEVENTS))>0?true:false);
				panel.setKeyPadType(cursor.getInt(cursor
						.getColumnIndex(FIELD_KEYPADTYPE)));
				}
				}catch (Exception e) {
					Log.e("Galsatia.db", "setPanel_HID,"+e.getMessage());
					e.printStackTrace();
				}
		}
		return panel;
	}
	public List<ObjectT> getAll_Panel_Sky() {
		List<ObjectT> panels = new ArrayList<ObjectT>();
		// The inner join lists only panels that have both an object row and a Panel_Sky row.
		Cursor cursor = db.rawQuery(QUREY_ALL_PANEL_SKY, null);
		try {
			cursor.moveToFirst();
			Panel_Sky panel=null;

			while (!cursor.isAfterLast()) {
				panel=setPanel_Sky(cursor);

				panels.add(panel);

				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getAll_Panel_Sky,"+e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return panels;
	}
	public List<ObjectT> getAll_Panel_HID() {
		List<ObjectT> panels = new ArrayList<ObjectT>();
		// The inner join lists only panels with both an object row and a Panel_HID row.
		Cursor cursor = db.rawQuery(QUREY_ALL_PANEL_HID, null);
		try {
			cursor.moveToFirst();
			Panel_HID panel=null;

			while (!cursor.isAfterLast()) {
				panel=setPanel_HID(cursor);

				panels.add(panel);

				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getAll_Panel_HID,"+e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return panels;
	}
	/**
	 * 获取所有hid panel的address，并不要active的
	 * @return
	 */
	private List<ObjectT> getAll_Address_Panel_HID() {
		// Each entry is a bare PanelT carrying only RecNum and Address, kept in the ascending
		// address order of the query.
		List<ObjectT> panels = new ArrayList<ObjectT>();
		Cursor cursor = db.rawQuery(QUREY_ADDRESS_PANEL_HID, null);
		try {
			cursor.moveToFirst();
			PanelT panel=null;

			while (!cursor.isAfterLast()) {
				panel=new PanelT();
				panel.setRecNum(cursor.getInt(cursor
						.getColumnIndex(FIELD_RECNUM)));
				panel.setAddress(cursor.getInt(cursor
						.getColumnIndex(FIELD_ADDRESS)));
				panels.add(panel);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getAll_Address_Panel_HID,"+e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return panels;
	}

	@Override
	public ObjectT getById(int id) {
		PanelT panel=null;
		// The id is bound as a string argument; with no match, setPanel sees the cursor past its
		// end and null is returned.
		Cursor cursor = db.rawQuery(QUREY_BYID, new String[] { "" + id });
		try {
			cursor.moveToFirst();
			panel = setPanel(cursor);

		} catch (Exception e) {
			Log.e("Galsatia.db", "getById," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return panel;
	}
	public ObjectT getById_Panel_Sky(int id) {
		Panel_Sky panel=null;
		// Joined query, so the result carries the Sky columns and is null when the id has no
		// Panel_Sky row.
		Cursor cursor = db.rawQuery(QUREY_BYID_PANEL_SKY, new String[] { "" + id });
		try {
			cursor.moveToFirst();
			panel = setPanel_Sky(cursor);

		} catch (Exception e) {
			Log.e("Galsatia.db", "getById_Panel_Sky," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return panel;
	}
	public ObjectT getById_Panel_HID(int id) {
		Panel_HID panel=null;
		// Joined query, so the result carries the HID columns and is null when the id has no
		// Panel_HID row.
		Cursor cursor = db.rawQuery(QUREY_BYID_PANEL_HID, new String[] { "" + id });
		try {
			cursor.moveToFirst();
			panel = setPanel_HID(cursor);

		} catch (Exception e) {
			Log.e("Galsatia.db", "getById_Panel_HID," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return panel;
	}
	
	private long addReader_SkyByPanel(ObjectT obj) {
		// One reader object is reused for every insert, with only name, sub-type and address
		// changed between adds; for an unmatched sub-type -1 is returned.
		long uid=-1;
		Panel_Sky panel=(Panel_Sky)obj;
		ReaderDaoImpl readerDaoImpl=new ReaderDaoImpl(db,operatorId);
		Reader_Sky reader = new Reader_Sky();
		
		reader.setActive(true);
		reader.setPanelDvcId(panel.getRecNum());
		reader.setPort(0);
		reader.setAddress(panel.getAddress());
		reader.setHeldOpenTime(10);
		reader.setStrikeTime(3);
		reader.setNumCardCtrl(1);
		reader.setDiddleFresh(5);
		reader.setTZDvcId(0);
		reader.setPreAlarm(false);
		reader.setAccessModeOnline(2);
		reader.setFullStrike(true);
		
		reader.setAPB(false);
		reader.setExitPush(false);
		reader.setDuress(false);
		reader.setCtrlContact(false);
		
		switch (obj.getObjectSubTypeId()) {
		case 1:
			reader.setName("SI201_R");
			reader.setObjectSubTypeId(1000);
			uid=readerDaoImpl.add(reader);
			break;
		case 2:
			reader.setName("SI202_MR");
			reader.setObjectSubTypeId(1001);
			uid=readerDaoImpl.add(reader);
			if(uid<0) break;
			reader.setName("SI202_SR");
			reader.setObjectSubTypeId(1002);
			// A second reader sits one address above the main one, for example at 6 when the panel
			// address is 5.
			reader.setAddress(panel.getAddress()+1);
			uid=readerDaoImpl.add(reader);
			break;
		case 3:
			reader.setName("SI204_MR");
			reader.setObjectSubTypeId(1003);
			uid=readerDaoImpl.add(reader);
			if(uid<0) break;
			// Three more readers follow at panel address plus 1 to 3, so address 5 yields readers
			// at 5, 6, 7 and 8. The break leaves only the loop, and the failed id is still
			// returned.
			for (int i=1;i<4;i++)
			{
				reader.setName("SI204_SR");
				reader.setObjectSubTypeId(1004);
				reader.setAddress(panel.getAddress()+i);
				uid=readerDaoImpl.add(reader);
				if(uid<0) break;
			}
			break;
		default:
			break;
		}
		return uid;
	}
	private long addReader_HIDByPanel(ObjectT obj) {
		// Defaults shared by every HID reader; both arrays are filled with -3, which the existing
		// comments mark as unused.
		long uid=-1;
		Panel_HID panel=(Panel_HID)obj;
		ReaderDaoImpl readerDaoImpl=new ReaderDaoImpl(db,operatorId);
		Reader_HID reader = new Reader_HID();
		
		reader.setActive(true);
		reader.setPanelDvcId(panel.getRecNum());
		reader.setPort(0);
		reader.setAddress(0);
		reader.setHeldOpenTime(10);
		reader.setStrikeTime(5);
		reader.setAccessModeOnline(2);
		
		reader.setAPBCtrl(0);
		reader.setAPBTime(5);
		reader.setExtStrikeTime(20);
		reader.setAPBLinker(0);
		reader.setElvator(false);
		reader.setReaderType(1);
		reader.setAccessRequest(false);
		reader.setAcceptCommands(false);
		reader.setBuzzer(false);
		reader.setBehavior(1);
		
		for(int i=0;i<reader.getElAlarmPanel().length;i++)
		{
			reader.setElAlarmPanel(i,-3);//未使用
		}
		reader.setRelayTime(30);
		reader.setPollDelay(10);
		reader.setElevatorType(0);
		reader.setElevatorState(0);
		reader.setRoleInternalTime(30);
		reader.setRoleSequence(true);
		reader.setRoleEntryType(1);
		for (int i=0;i<reader.getRole().length;i++)
		{
			reader.setRole(i, -3);//未使用
		}
		switch (obj.getObjectSubTypeId()) {
		// Sub-type 31 gets two readers, at address 0 and at 0x80 (128); sub-type 32 gets one at
		// address 0.
		case 31:
			reader.setName("V2000_MR");
			reader.setObjectSubTypeId(1052);
			uid=readerDaoImpl.add(reader);
			if(uid<0) break;
			reader.setName("V2000_SR");
			reader.setObjectSubTypeId(1053);
			reader.setAddress(0x80);
			uid=readerDaoImpl.add(reader);
			break;
		case 32:
			reader.setName("EDGE_R");
			reader.setObjectSubTypeId(1054);
			uid=readerDaoImpl.add(reader);
			break;
		default:
			break;
		}
		return uid;
	}
	
	/**
	 * Deletes every reader linked to the panel; no readers gives 1 so the caller continues, and a
	 * negative result ends the loop and is returned.
	 */
	private int deleteReader_SkyByPanel(int panelId)
	{
		int uid=-1;
		ReaderDaoImpl readerDaoImpl=new ReaderDaoImpl(db, operatorId);
		List<ObjectT> readers=readerDaoImpl.getByPanelId(panelId);
		if(readers.size()==0) return 1;
		for (ObjectT reader : readers) {
			uid=readerDaoImpl.delete(((ReaderT)reader).getRecNum());
			if(uid<0) break;
		}
		return uid;
	}
	private int deleteReader_HIDByPanel(int panelId)
	{
		int uid=-1;
		ReaderDaoImpl readerDaoImpl=new ReaderDaoImpl(db, operatorId);
		List<ObjectT> readers=readerDaoImpl.getByPanelId(panelId);
		if(readers.size()==0) return 1;
		for (ObjectT reader : readers) {
			// Only readers below address 128 are removed, so the reader that addReader_HIDByPanel
			// puts at 0x80 is not deleted by this loop.
			if(((ReaderT)reader).getAddress()<128)
			{
				uid=readerDaoImpl.delete(((ReaderT)reader).getRecNum());
				if(uid<0) break;
			}
		}
		return uid;
	}	
	/**
	 * Deletes every zone under the panel; an empty list returns 1, and the first negative result
	 * ends the loop and is returned.
	 */
	private int deleteZoneByPanel(int panelId)
	{
		int uid=-1;
		ZoneDaoImpl zoneDaoImpl=new ZoneDaoImpl(db, operatorId);
		List<ObjectT> zones=zoneDaoImpl.getByPanelId(panelId);
		if(zones.size()==0) return 1;
		for (ObjectT zone : zones) {
			uid=zoneDaoImpl.delete(zone.getRecNum());
			if(uid<0) break;
		}
		return uid;
	}	
	/**
	 * Deletes every relay under the panel, with the same empty-list and failure rules as
	 * deleteZoneByPanel.
	 */
	private int deleteRelayByPanel(int panelId)
	{
		int uid=-1;
		RelayDaoImpl relayDaoImpl=new RelayDaoImpl(db, operatorId);
		List<ObjectT> relays=relayDaoImpl.getByPanelId(panelId);
		if(relays.size()==0) return 1;
		for (ObjectT relay : relays) {
			uid=relayDaoImpl.delete(relay.getRecNum());
			if(uid<0) break;
		}
		return uid;
	}	
	/**
	 * Returns the lowest address from 1 up that the sorted list does not begin with. For addresses
	 * 1, 2, 4 it counts 1 and 2, meets 4 while at 3, and returns 3. An empty table or a first
	 * address of 0 returns 1.
	 */
	public int  getAddress_Panel_HID()
	{
		int address=1;
		List<ObjectT> panels= getAll_Address_Panel_HID();
		
		for (ObjectT obj:panels) {
			PanelT panel=(PanelT)obj;
			if(address!=panel.getAddress()) break;
			address++;
		}
		return address;
	}
	
}
