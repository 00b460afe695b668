/*
 * Stores relay objects in SQLite as two linked rows: a shared row written by the parent DAO, and a
 * subtype row in one of six relay tables keyed by RecNum. Each of add, edit and delete dispatches
 * on the object's sub type id to a per-table helper. Add and edit read the sub type from the
 * entity, while delete first loads the stored object to learn it. Each helper calls the parent
 * method and its own table statement in a fixed order and turns any exception into -1, while the
 * getBy methods run a query per parent device and map each cursor row to a RelayT, Relay_HID or
 * Relay_Sky.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.RelayT;
import com.galsatia.db.bean.Relay_HID;
import com.galsatia.db.bean.Relay_Sky;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds on ObjectDaoImpl, whose add, edit, delete and getById handle the shared Object row; the
 * db handle used throughout is inherited from it, since this class declares no instance fields.
 */
public class RelayDaoImpl extends ObjectDaoImpl 
{


	/**
	 * Names of the subtype tables. Each pairs a parent kind (reader, alarm or panel) with a family
	 * (SKY or HID), and each add, edit and delete helper targets exactly one of them.
	 */
	public static final String TABLE_NAME_READERRELAY_SKY = "ReaderRelay_SKY";
	public static final String TABLE_NAME_ALARMRELAY_HID = "AlarmRelay_HID";
	public static final String TABLE_NAME_READERRELAY_HID = "ReaderRelay_HID";
	public static final String TABLE_NAME_PANELRELAY_HID = "PanelRelay_HID";
	public static final String TABLE_NAME_PANELRELAY_SKY = "PanelRelay_SKY";
	public static final String TABLE_NAME_ALARMRELAY_SKY = "AlarmRelay_SKY";

	/**
	 * Queries by parent device id. The three plain ones read views and yield base relay fields;
	 * the _HID and _SKY ones inner join a subtype table with Object on RecNum, so only relays
	 * having both rows come back. The ? is bound to the id as a string.
	 */
	private final static String QUREY_BYPANELID = "select * from View_PanelRelay where PanelDvcId=?";
	private final static String QUREY_BYPANELID_HID = "select * from PanelRelay_HID inner join Object on PanelRelay_HID.RecNum=Object.RecNum  where PanelDvcId=?";
	private final static String QUREY_BYREADERID = "select * from View_ReaderRelay where RdrDvcId=?";
	private final static String QUREY_BYREADERID_HID = "select * from ReaderRelay_HID  inner join Object on ReaderRelay_HID.RecNum=Object.RecNum where RdrDvcId=?";
	private final static String QUREY_BYREADERID_SKY = "select * from ReaderRelay_Sky inner join Object on ReaderRelay_Sky.RecNum=Object.RecNum where RdrDvcId=?";
	private final static String QUREY_BYALARMID = "select * from View_AlarmRelay where AlarmDvcId=?";
	private final static String QUREY_BYALARMID_HID = "select * from AlarmRelay_HID  inner join Object on AlarmRelay_HID.RecNum=Object.RecNum where AlarmDvcId=?";
	
	/**
	 * Column names used by all six subtype tables, except the parent columns: PanelDvcId,
	 * AlarmDvcId and RdrDvcId each hold the entity's parent id in the tables of that kind.
	 */
	public static final String FIELD_ADDRESS = "Address";
	public static final String FIELD_FMODE = "FMode";
	public static final String FIELD_ISPULSE = "IsPulse";
	public static final String FIELD_PULSETIME = "PulseTime";
	public static final String FIELD_PANELDVCID = "PanelDvcId";
	public static final String FIELD_ALARMDVCID = "AlarmDvcId";
	public static final String FIELD_RDRDVCID = "RdrDvcId";

	


	/**
	 * Hands the database and operator id to the parent; this class keeps no state of its own
	 * beyond the static names.
	 */
	public RelayDaoImpl(SQLiteDatabase db, int operatorId) {
		super(db, operatorId);

	}

	// Object sub types: 1080-1082 Sky panel/reader/alarm relays, 1083-1085 HID panel/reader/alarm relays
	@Override
	public long add(ObjectT entity) {
		// Starting at -1 means a sub type outside 1080-1085 matches no case and is reported as
		// failure without touching the database.
		long uid=-1;
		switch (entity.getObjectSubTypeId()) 
		{
		case 1080:
			uid = addPanelRelay_Sky(entity);
			break;
		case 1081:
			uid = addReaderRelay_Sky(entity);
			break;
		case 1082:
			uid = addAlarmRelay_Sky(entity);
			break;
		case 1083:
			uid = addPanelRelay_HID(entity);
			break;
		case 1084:
			uid = addReaderRelay_HID(entity);
			break;
		case 1085:
			uid = addAlarmRelay_HID(entity);
			break;
		}
		
		return uid;
	}

	/**
	 * Writes the Object row through the parent first, then the AlarmRelay_HID row; the second
	 * insert runs only when the parent returned a non-negative id. The result is the row id from
	 * the second insert, or -1 if that insert fails, the cast to Relay_HID fails, or either step
	 * throws.
	 */
	private long  addAlarmRelay_HID(ObjectT entity) {
		Relay_HID item = (Relay_HID) entity;
		long uid=-1;
		try {
			uid = super.add(entity);
			if(uid>=0)
			{
				ContentValues cv = new ContentValues();
				// The key is read from the entity rather than from uid, so the two rows share a
				// key only when the entity's RecNum matches the Object row just written.
				cv.put("RecNum", item.getRecNum());
				// The alarm table keeps the parent id in AlarmDvcId; the reader and panel helpers
				// put the same value in RdrDvcId and PanelDvcId.
				cv.put(FIELD_ALARMDVCID, item.getParentId());
				cv.put(FIELD_ADDRESS, item.getAddress());
				cv.put(FIELD_FMODE, item.getfMode());
				cv.put(FIELD_ISPULSE, item.isPulse());
				cv.put(FIELD_PULSETIME, item.getPulseTime());

				// RecNum is passed as the column SQLite may set to NULL when the values are empty;
				// here six columns are always put, so that case does not arise.
				uid = db.insert(TABLE_NAME_ALARMRELAY_HID, "RecNum", cv);

				Log.i("Galsatia.db",
						"add AlarmRelay_HID:uid" + uid);
			}
		} catch (Exception e) 
		{
			Log.e("Galsatia.db","add AlarmRelay_HID:uid 增加记录失败！");
			// Resetting to -1 gives the caller one failure code whichever step threw; an Object
			// row already written by super.add is not removed here.
			uid = -1;
			e.printStackTrace();
		}
		return uid;
	}

	/**
	 * Same two-step insert as the alarm helper, with the parent id written to RdrDvcId of
	 * ReaderRelay_HID.
	 */
	private long  addReaderRelay_HID(ObjectT entity) {
		Relay_HID item = (Relay_HID) entity;
		long uid=-1;
		try {
			uid = super.add(entity);
			if(uid>=0)
			{
				ContentValues cv = new ContentValues();
				cv.put("RecNum", item.getRecNum());
				cv.put(FIELD_RDRDVCID, item.getParentId());
				cv.put(FIELD_ADDRESS, item.getAddress());
				cv.put(FIELD_FMODE, item.getfMode());
				cv.put(FIELD_ISPULSE, item.isPulse());
				cv.put(FIELD_PULSETIME, item.getPulseTime());

				uid = db.insert(TABLE_NAME_READERRELAY_HID, "RecNum", cv);

				Log.i("Galsatia.db",
						"add ReaderRelay_HID:uid" + uid);
			}
		} catch (Exception e) 
		{
			Log.e("Galsatia.db","add ReaderRelay_HID:uid 增加记录失败！");
			uid = -1;
			e.printStackTrace();
		}
		return uid;
	}

	/**
	 * Same two-step insert, targeting PanelRelay_HID with the parent id in PanelDvcId.
	 */
	private long addPanelRelay_HID(ObjectT entity) {
		Relay_HID item = (Relay_HID) entity;
		long uid=-1;
		try {
			uid = super.add(entity);
			if(uid>=0)
			{
				ContentValues cv = new ContentValues();
				cv.put("RecNum", item.getRecNum());
				cv.put(FIELD_PANELDVCID, item.getParentId());
				cv.put(FIELD_ADDRESS, item.getAddress());
				cv.put(FIELD_FMODE, item.getfMode());
				cv.put(FIELD_ISPULSE, item.isPulse());
				cv.put(FIELD_PULSETIME, item.getPulseTime());

				uid = db.insert(TABLE_NAME_PANELRELAY_HID, "RecNum", cv);

				Log.i("Galsatia.db",
						"add PanelRelay_HID:uid" + uid);
			}
		} catch (Exception e) 
		{
			Log.e("Galsatia.db","add PanelRelay_HID:uid 增加记录失败！");
			uid = -1;
			e.printStackTrace();
		}
		return uid;
	}


	/**
	 * Sky form of the alarm helper: it casts to Relay_Sky and inserts into AlarmRelay_SKY, so an
	 * entity with sub type 1082 must be a Relay_Sky, otherwise the cast throws and -1 is returned.
	 */
	private long addAlarmRelay_Sky(ObjectT entity) {
		Relay_Sky item = (Relay_Sky) entity;
		long uid=-1;
		try {
			uid = super.add(entity);
			if(uid>=0)
			{
				ContentValues cv = new ContentValues();
				cv.put("RecNum", item.getRecNum());
				cv.put(FIELD_ALARMDVCID, item.getParentId());
				cv.put(FIELD_ADDRESS, item.getAddress());
				cv.put(FIELD_FMODE, item.getfMode());
				cv.put(FIELD_ISPULSE, item.isPulse());
				cv.put(FIELD_PULSETIME, item.getPulseTime());

				uid = db.insert(TABLE_NAME_ALARMRELAY_SKY, "RecNum", cv);

				Log.i("Galsatia.db",
						"add AlarmRelay_SKY:uid" + uid);
			}
		} catch (Exception e) 
		{
			Log.e("Galsatia.db","add AlarmRelay_SKY:uid 增加记录失败！");
			uid = -1;
			e.printStackTrace();
		}
		return uid;
	}

	/**
	 * Two-step insert into ReaderRelay_SKY for sub type 1081, with the parent id in RdrDvcId.
	 */
	private long addReaderRelay_Sky(ObjectT entity) {
		Relay_Sky item = (Relay_Sky) entity;
		long uid=-1;
		try {
			uid = super.add(entity);
			if(uid>=0)
			{
				ContentValues cv = new ContentValues();
				cv.put("RecNum", item.getRecNum());
				cv.put(FIELD_RDRDVCID, item.getParentId());
				cv.put(FIELD_ADDRESS, item.getAddress());
				cv.put(FIELD_FMODE, item.getfMode());
				cv.put(FIELD_ISPULSE, item.isPulse());
				cv.put(FIELD_PULSETIME, item.getPulseTime());

				uid = db.insert(TABLE_NAME_READERRELAY_SKY, "RecNum", cv);

				Log.i("Galsatia.db",
						"add ReaderRelay_Sky:uid" + uid);
			}
		} catch (Exception e) 
		{
			Log.e("Galsatia.db","add ReaderRelay_Sky:uid 增加记录失败！");
			uid = -1;
			e.printStackTrace();
		}
		return uid;
	}

	/**
	 * Two-step insert into PanelRelay_SKY for sub type 1080, with the parent id in PanelDvcId.
	 */
	private long addPanelRelay_Sky(ObjectT entity) {
		Relay_Sky item = (Relay_Sky) entity;
		long uid=-1;
		try {
			uid = super.add(entity);
			if(uid>=0)
			{
				ContentValues cv = new ContentValues();
				cv.put("RecNum", item.getRecNum());
				cv.put(FIELD_PANELDVCID, item.getParentId());
				cv.put(FIELD_ADDRESS, item.getAddress());
				cv.put(FIELD_FMODE, item.getfMode());
				cv.put(FIELD_ISPULSE, item.isPulse());
				cv.put(FIELD_PULSETIME, item.getPulseTime());

				uid = db.insert(TABLE_NAME_PANELRELAY_SKY, "RecNum", cv);

				Log.i("Galsatia.db",
						"add PanelRelay_Sky:uid" + uid);
			}
		} catch (Exception e) 
		{
			Log.e("Galsatia.db","add PanelRelay_Sky:uid 增加记录失败！");
			uid = -1;
			e.printStackTrace();
		}
		return uid;
	}


	@Override
	public int edit(ObjectT entity) {
		// Dispatches like add and returns -1 for an unknown sub type. Helpers return the number of
		// subtype rows updated, so 0 means no row had that RecNum.
		int uid=-1;
		switch (entity.getObjectSubTypeId()) 
		{
		case 1080:
			uid = editPanelRelay_Sky(entity);
			break;
		case 1081:
			uid = editReaderRelay_Sky(entity);
			break;
		case 1082:
			uid = editAlarmRelay_Sky(entity);
			break;
		case 1083:
			uid = editPanelRelay_HID(entity);
			break;
		case 1084:
			uid = editReaderRelay_HID(entity);
			break;
		case 1085:
			uid = editAlarmRelay_HID(entity);
			break;
		}
		
		return uid;
	}

	/**
	 * Updates the Object row through the parent, then the AlarmRelay_HID row matched by RecNum.
	 * The parent's result is overwritten by the update count and does not affect the return value.
	 * The parent id column is not among the values, so an edit leaves the relay under the same
	 * alarm device.
	 */
	private int editAlarmRelay_HID(ObjectT entity) {
		Relay_HID item = (Relay_HID) entity;
		long uid=-1;
		try {
			uid = super.edit(item);

			ContentValues cv = new ContentValues();
			// RecNum is also put in the values, rewriting the key with the same number the where
			// clause matched.
			cv.put("RecNum", item.getRecNum());
			cv.put(FIELD_ADDRESS, item.getAddress());
			cv.put(FIELD_FMODE, item.getfMode());
			cv.put(FIELD_ISPULSE, item.isPulse());
			cv.put(FIELD_PULSETIME, item.getPulseTime());
			// The where clause embeds RecNum directly with no bind arguments; for RecNum 42 it
			// reads RecNum=42.
			uid = db.update(TABLE_NAME_ALARMRELAY_HID, cv, "RecNum"	+ "=" + item.getRecNum(), null);
			Log.i("Galsatia.db","edit AlarmRelay_HID=" + uid);
			if(uid<0) return (int) uid;
		} catch (Exception e) {
			Log.e("Galsatia.db","edit AlarmRelay_HID 编辑记录失败！uid="+ item.getRecNum());
			uid =-1;
			e.printStackTrace();
		}
		return (int) uid;
	}

	/**
	 * Same update sequence on ReaderRelay_HID; RdrDvcId is left unchanged.
	 */
	private int editReaderRelay_HID(ObjectT entity) {
		Relay_HID item = (Relay_HID) entity;
		long uid=-1;
		try {
			uid = super.edit(item);

			ContentValues cv = new ContentValues();
			cv.put("RecNum", item.getRecNum());
			cv.put(FIELD_ADDRESS, item.getAddress());
			cv.put(FIELD_FMODE, item.getfMode());
			cv.put(FIELD_ISPULSE, item.isPulse());
			cv.put(FIELD_PULSETIME, item.getPulseTime());
			uid = db.update(TABLE_NAME_READERRELAY_HID, cv, "RecNum"	+ "=" + item.getRecNum(), null);
			Log.i("Galsatia.db","edit ReaderRelay_HID=" + uid);
			if(uid<0) return (int) uid;
		} catch (Exception e) {
			Log.e("Galsatia.db","edit ReaderRelay_HID 编辑记录失败！uid="+ item.getRecNum());
			uid =-1;
			e.printStackTrace();
		}
		return (int) uid;
	}

	/**
	 * Same update sequence on PanelRelay_HID; PanelDvcId is left unchanged.
	 */
	private int editPanelRelay_HID(ObjectT entity) {
		Relay_HID item = (Relay_HID) entity;
		long uid=-1;
		try {
			uid = super.edit(item);

			ContentValues cv = new ContentValues();
			cv.put("RecNum", item.getRecNum());
			cv.put(FIELD_ADDRESS, item.getAddress());
			cv.put(FIELD_FMODE, item.getfMode());
			cv.put(FIELD_ISPULSE, item.isPulse());
			cv.put(FIELD_PULSETIME, item.getPulseTime());
			uid = db.update(TABLE_NAME_PANELRELAY_HID, cv, "RecNum"	+ "=" + item.getRecNum(), null);
			Log.i("Galsatia.db","edit PanelRelay_HID=" + uid);
			if(uid<0) return (int) uid;
		} catch (Exception e) {
			Log.e("Galsatia.db","edit PanelRelay_HID 编辑记录失败！uid="+ item.getRecNum());
			uid =-1;
			e.printStackTrace();
		}
		return (int) uid;
	}
	

	/**
	 * Same update sequence on AlarmRelay_SKY, casting to Relay_Sky, so a non-Sky entity with sub
	 * type 1082 ends in the catch and returns -1.
	 */
	private int editAlarmRelay_Sky(ObjectT entity) {
		Relay_Sky item = (Relay_Sky) entity;
		long uid=-1;
		try {
			uid = super.edit(item);

			ContentValues cv = new ContentValues();
			cv.put("RecNum", item.getRecNum());
			cv.put(FIELD_ADDRESS, item.getAddress());
			cv.put(FIELD_FMODE, item.getfMode());
			cv.put(FIELD_ISPULSE, item.isPulse());
			cv.put(FIELD_PULSETIME, item.getPulseTime());
			uid = db.update(TABLE_NAME_ALARMRELAY_SKY, cv, "RecNum"	+ "=" + item.getRecNum(), null);
			Log.i("Galsatia.db","edit AlarmRelay_Sky=" + uid);
			if(uid<0) return (int) uid;
		} catch (Exception e) {
			Log.e("Galsatia.db","edit AlarmRelay_Sky 编辑记录失败！uid="+ item.getRecNum());
			uid =-1;
			e.printStackTrace();
		}
		return (int) uid;
	}

	/**
	 * Same update sequence on ReaderRelay_SKY for sub type 1081.
	 */
	private int editReaderRelay_Sky(ObjectT entity) {
		Relay_Sky item = (Relay_Sky) entity;
		long uid=-1;
		try {
			uid = super.edit(item);

			ContentValues cv = new ContentValues();
			cv.put("RecNum", item.getRecNum());
			cv.put(FIELD_ADDRESS, item.getAddress());
			cv.put(FIELD_FMODE, item.getfMode());
			cv.put(FIELD_ISPULSE, item.isPulse());
			cv.put(FIELD_PULSETIME, item.getPulseTime());
			uid = db.update(TABLE_NAME_READERRELAY_SKY, cv, "RecNum"	+ "=" + item.getRecNum(), null);
			Log.i("Galsatia.db","edit ReaderRelay_Sky=" + uid);
			if(uid<0) return (int) uid;
		} catch (Exception e) {
			Log.e("Galsatia.db","edit ReaderRelay_Sky 编辑记录失败！uid="+ item.getRecNum());
			uid =-1;
			e.printStackTrace();
		}
		return (int) uid;
	}

	/**
	 * Same update sequence on PanelRelay_SKY for sub type 1080.
	 */
	private int editPanelRelay_Sky(ObjectT entity) {
		Relay_Sky item = (Relay_Sky) entity;
		long uid=-1;
		try {
			uid = super.edit(item);

			ContentValues cv = new ContentValues();
			cv.put("RecNum", item.getRecNum());
			cv.put(FIELD_ADDRESS, item.getAddress());
			cv.put(FIELD_FMODE, item.getfMode());
			cv.put(FIELD_ISPULSE, item.isPulse());
			cv.put(FIELD_PULSETIME, item.getPulseTime());
			uid = db.update(TABLE_NAME_PANELRELAY_SKY, cv, "RecNum"	+ "=" + item.getRecNum(), null);
			Log.i("Galsatia.db","edit PanelRelay_Sky=" + uid);
			if(uid<0) return (int) uid;
		} catch (Exception e) {
			Log.e("Galsatia.db","edit PanelRelay_Sky 编辑记录失败！uid="+ item.getRecNum());
			uid =-1;
			e.printStackTrace();
		}
		return (int) uid;
	}
	
	
	@Override
	public int delete(int uid) 
	{
		// The stored object is loaded before anything is deleted because the sub type that picks
		// the subtype table lives in the Object row; once the rows are gone it could no longer be
		// read.
		int count=-1;
		ObjectT item = super.getById(uid);
		switch (item.getObjectSubTypeId()) 
		{
		case 1080:
			count = deletePanelRelay_Sky(uid);
			break;
		case 1081:
			count = deleteReaderRelay_Sky(uid);
			break;
		case 1082:
			count = deleteAlarmRelay_Sky(uid);
			break;
		case 1083:
			count = deletePanelRelay_HID(uid);
			break;
		case 1084:
			count = deleteReaderRelay_HID(uid);
			break;
		case 1085:
			count = deleteAlarmRelay_HID(uid);
			break;
		}
	
		return count;
	}

	/**
	 * Removes the AlarmRelay_HID row first, then the Object row through the parent. The subtype
	 * count is only logged; the method returns the parent's count, so a relay whose subtype row is
	 * already absent still reports the Object row count.
	 */
	private int deleteAlarmRelay_HID(int uid) {
		int count=-1;
		try{
			// The uid is bound as a string argument, so 42 becomes "42" for RecNum=?.
			count=db.delete(TABLE_NAME_ALARMRELAY_HID, "RecNum"+"=?", new String[]{""+uid});
			Log.i("delete AlarmRelay_HID",""+count);
			count=super.delete(uid);
		}catch(Exception e)
		{
			Log.e("Galsatia.db","delete AlarmRelay_HID 删除记录失败！uid="+ uid);
			count=-1;
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Same order for ReaderRelay_HID: subtype row, then Object row, returning the parent's count.
	 */
	private int deleteReaderRelay_HID(int uid) {
		int count=-1;
		try{
			count=db.delete(TABLE_NAME_READERRELAY_HID, "RecNum"+"=?", new String[]{""+uid});
			Log.i("delete ReaderRelay_HID",""+count);
			count=super.delete(uid);
		}catch(Exception e)
		{
			Log.e("Galsatia.db","delete ReaderRelay_HID 删除记录失败！uid="+ uid);
			count=-1;
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Same order for PanelRelay_HID: subtype row, then Object row.
	 */
	private int deletePanelRelay_HID(int uid) {
		int count=-1;
		try{
			count=db.delete(TABLE_NAME_PANELRELAY_HID, "RecNum"+"=?", new String[]{""+uid});
			Log.i("delete PanelRelay_HID",""+count);
			count=super.delete(uid);
		}catch(Exception e)
		{
			Log.e("Galsatia.db","delete PanelRelay_HID 删除记录失败！uid="+ uid);
			count=-1;
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Same order for AlarmRelay_SKY: subtype row, then Object row.
	 */
	private int deleteAlarmRelay_Sky(int uid) {
		int count=-1;
		try{
			count=db.delete(TABLE_NAME_ALARMRELAY_SKY, "RecNum"+"=?", new String[]{""+uid});
			Log.i("delete AlarmRelay_Sky",""+count);
			count=super.delete(uid);
		}catch(Exception e)
		{
			Log.e("Galsatia.db","delete AlarmRelay_Sky 删除记录失败！uid="+ uid);
			count=-1;
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Same order for ReaderRelay_SKY: subtype row, then Object row.
	 */
	private int deleteReaderRelay_Sky(int uid) {
		int count=-1;
		try{
			count=db.delete(TABLE_NAME_READERRELAY_SKY, "RecNum"+"=?", new String[]{""+uid});
			Log.i("delete ReaderRelay_Sky",""+count);
			count=super.delete(uid);
		}catch(Exception e)
		{
			Log.e("Galsatia.db","delete ReaderRelay_Sky 删除记录失败！uid="+ uid);
			count=-1;
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Same order for PanelRelay_SKY: subtype row, then Object row.
	 */
	private int deletePanelRelay_Sky(int uid) {
		int count=-1;
		try{
			count=db.delete(TABLE_NAME_PANELRELAY_SKY, "RecNum"+"=?", new String[]{""+uid});
			Log.i("delete PanelRelay_Sky",""+count);
			count=super.delete(uid);
		}catch(Exception e)
		{
			Log.e("Galsatia.db","delete PanelRelay_Sky 删除记录失败！uid="+ uid);
			count=-1;
			e.printStackTrace();
		}
		return count;
	}
	
	
	/**
	 * Reads base relay fields for a panel from View_PanelRelay into plain RelayT objects, taking
	 * the parent id from PanelDvcId; mode and pulse columns are not read. An empty result gives an
	 * empty list, since moveToFirst on an empty cursor leaves isAfterLast true.
	 */
	public List<ObjectT> getByPanelId(int panelId)
	{
		List<ObjectT> data = new ArrayList<ObjectT>();
		Cursor c = db.rawQuery(QUREY_BYPANELID, new String[] { panelId + "" });
		try {
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				RelayT item = new RelayT();
				item.setRecNum(c.getInt(c.getColumnIndex("RecNum")));
				item.setName(c.getString(c.getColumnIndex("Name")));
				// IsActive is stored as an integer and any value above zero maps to true, so 1
				// gives true and 0 gives false.
				item.setActive(c.getInt(c.getColumnIndex("IsActive")) > 0);
				item.setObjectSubTypeId(c.getInt(c.getColumnIndex("ObjectSubTypeId")));
				
				item.setParentId(c.getInt(c.getColumnIndex(FIELD_PANELDVCID)));
				item.setAddress(c.getInt(c.getColumnIndex(FIELD_ADDRESS)));

				data.add(item);
			}
		} catch (Exception e) {
			// A failure while reading is logged and ends the loop; the rows mapped before it are
			// still returned.
			Log.e("Galsatia.db", "getByPanelId," + e.getMessage());
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor on both the normal and the failing path.
			c.close();
		}
		return data;
	}

	/**
	 * Reads PanelRelay_HID joined with Object and fills every subtype field on Relay_HID objects.
	 * Both tables have a RecNum column, but the join makes them equal, so whichever index
	 * getColumnIndex picks yields the same value.
	 */
	public List<ObjectT> getByPanelId_HID(int panelId)
	{
		List<ObjectT> data = new ArrayList<ObjectT>();
		Cursor c = db.rawQuery(QUREY_BYPANELID_HID,	new String[] { panelId + "" });
		try {
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				Relay_HID item = new Relay_HID();
				item.setRecNum(c.getInt(c.getColumnIndex("RecNum")));
				item.setName(c.getString(c.getColumnIndex("Name")));
				item.setActive(c.getInt(c.getColumnIndex("IsActive")) > 0);
				item.setObjectSubTypeId(c.getInt(c.getColumnIndex("ObjectSubTypeId")));
				item.setParentId(c.getInt(c.getColumnIndex(FIELD_PANELDVCID)));
				item.setAddress(c.getInt(c.getColumnIndex(FIELD_ADDRESS)));
				item.setfMode(c.getInt(c.getColumnIndex(FIELD_FMODE)));
				// IsPulse is read back as an integer greater than zero, the same test used for
				// IsActive.
				item.setPulse(c.getInt(c.getColumnIndex(FIELD_ISPULSE)) > 0);
				item.setPulseTime(c.getInt(c.getColumnIndex(FIELD_PULSETIME)));
				
				data.add(item);
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByPanelId_HID," + e.getMessage());
			e.printStackTrace();
		} finally {
			c.close();
		}
		return data;
	}
	

	/**
	 * Reads base relay fields for a reader from View_ReaderRelay, taking the parent id from
	 * RdrDvcId; mode and pulse are left unset on the RelayT.
	 */
	public List<ObjectT> getByReaderId(int rdrDvcId)
	{
		List<ObjectT> data = new ArrayList<ObjectT>();
		Cursor c = db.rawQuery(QUREY_BYREADERID, new String[] { rdrDvcId + "" });
		try {
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				RelayT item = new RelayT();
				item.setRecNum(c.getInt(c.getColumnIndex("RecNum")));
				item.setName(c.getString(c.getColumnIndex("Name")));
				item.setActive(c.getInt(c.getColumnIndex("IsActive")) > 0);
				item.setObjectSubTypeId(c.getInt(c.getColumnIndex("ObjectSubTypeId")));
				item.setParentId(c.getInt(c.getColumnIndex(FIELD_RDRDVCID)));
				item.setAddress(c.getInt(c.getColumnIndex(FIELD_ADDRESS)));
				data.add(item);
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByReaderId," + e.getMessage());
			e.printStackTrace();
		} finally {
			c.close();
		}
		return data;
	}
	/**
	 * Reads ReaderRelay_HID joined with Object, so each Relay_HID carries name and active state
	 * from Object plus address, mode and pulse settings from the subtype row.
	 */
	public List<ObjectT> getByReaderId_HID(int rdrDvcId)
	{
		List<ObjectT> data = new ArrayList<ObjectT>();
		Cursor c = db.rawQuery(QUREY_BYREADERID_HID, new String[] { rdrDvcId + "" });
		try {
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) 
			{
				Relay_HID item = new Relay_HID();
				item.setRecNum(c.getInt(c.getColumnIndex("RecNum")));
				item.setName(c.getString(c.getColumnIndex("Name")));
				item.setActive(c.getInt(c.getColumnIndex("IsActive")) > 0);
				item.setObjectSubTypeId(c.getInt(c.getColumnIndex("ObjectSubTypeId")));
				
				item.setParentId(c.getInt(c.getColumnIndex(FIELD_RDRDVCID)));
				item.setAddress(c.getInt(c.getColumnIndex(FIELD_ADDRESS)));
				item.setfMode(c.getInt(c.getColumnIndex(FIELD_FMODE)));
				item.setPulse(c.getInt(c.getColumnIndex(FIELD_ISPULSE)) > 0);
				item.setPulseTime(c.getInt(c.getColumnIndex(FIELD_PULSETIME)));
				data.add(item);
				
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByReaderId_HID," + e.getMessage());
			e.printStackTrace();
		} finally {
			c.close();
		}
		return data;
	}

	/**
	 * Same mapping as the HID reader query but builds Relay_Sky objects. Among the Sky tables,
	 * only the reader table has a direct query in this class; Sky panel and alarm relays are read
	 * here only through the views.
	 */
	public List<ObjectT> getByReaderId_Sky(int rdrDvcId)
	{
		List<ObjectT> data = new ArrayList<ObjectT>();
		Cursor c = db.rawQuery(QUREY_BYREADERID_SKY, new String[] { rdrDvcId + "" });
		try {
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) 
			{
				Relay_Sky item = new Relay_Sky();
				item.setRecNum(c.getInt(c.getColumnIndex("RecNum")));
				item.setName(c.getString(c.getColumnIndex("Name")));
				item.setActive(c.getInt(c.getColumnIndex("IsActive")) > 0);
				item.setObjectSubTypeId(c.getInt(c.getColumnIndex("ObjectSubTypeId")));
				
				item.setParentId(c.getInt(c.getColumnIndex(FIELD_RDRDVCID)));
				item.setAddress(c.getInt(c.getColumnIndex(FIELD_ADDRESS)));
				item.setfMode(c.getInt(c.getColumnIndex(FIELD_FMODE)));
				item.setPulse(c.getInt(c.getColumnIndex(FIELD_ISPULSE)) > 0);
				item.setPulseTime(c.getInt(c.getColumnIndex(FIELD_PULSETIME)));
				data.add(item);
				
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByReaderId_Sky," + e.getMessage());
			e.printStackTrace();
		} finally {
			c.close();
		}
		return data;
	}
	
	/**
	 * Reads base relay fields for an alarm device from View_AlarmRelay, taking the parent id from
	 * AlarmDvcId.
	 */
	public List<ObjectT> getByAlarmId(int alarmDvcId)
	{
		List<ObjectT> data = new ArrayList<ObjectT>();
		Cursor c = db.rawQuery(QUREY_BYALARMID, new String[] { alarmDvcId + "" });
		try {
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) 
			{
				RelayT  item = new RelayT();
				item.setRecNum(c.getInt(c.getColumnIndex("RecNum")));
				item.setName(c.getString(c.getColumnIndex("Name")));
				item.setActive(c.getInt(c.getColumnIndex("IsActive")) > 0);
				item.setObjectSubTypeId(c.getInt(c.getColumnIndex("ObjectSubTypeId")));
				
				item.setParentId(c.getInt(c.getColumnIndex(FIELD_ALARMDVCID)));
				item.setAddress(c.getInt(c.getColumnIndex(FIELD_ADDRESS)));
				
				data.add(item);
				
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByAlarmId," + e.getMessage());
			e.printStackTrace();
		} finally {
			c.close();
		}
		return data;
	}
	/**
	 * Reads AlarmRelay_HID joined with Object, filling the full Relay_HID field set; a failure
	 * partway returns the rows mapped so far.
	 */
	public List<ObjectT> getByAlarmId_HID(int alarmDvcId)
	{
		List<ObjectT> data = new ArrayList<ObjectT>();
		Cursor c = db.rawQuery(QUREY_BYALARMID_HID, new String[] { alarmDvcId + "" });
		try {
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) 
			{
				Relay_HID item = new Relay_HID();
				item.setRecNum(c.getInt(c.getColumnIndex("RecNum")));
				item.setName(c.getString(c.getColumnIndex("Name")));
				item.setActive(c.getInt(c.getColumnIndex("IsActive")) > 0);
				item.setObjectSubTypeId(c.getInt(c.getColumnIndex("ObjectSubTypeId")));
				
				item.setParentId(c.getInt(c.getColumnIndex(FIELD_ALARMDVCID)));
				item.setAddress(c.getInt(c.getColumnIndex(FIELD_ADDRESS)));
				item.setfMode(c.getInt(c.getColumnIndex(FIELD_FMODE)));
				item.setPulse(c.getInt(c.getColumnIndex(FIELD_ISPULSE)) > 0);
				item.setPulseTime(c.getInt(c.getColumnIndex(FIELD_PULSETIME)));
				data.add(item);
				
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByAlarmId_HID," + e.getMessage());
			e.printStackTrace();
		} finally {
			c.close();
		}
		return data;
	}
	
}
