/*
 * Reads and writes AccessLevelList rows, each tying an access level (ALDvcId) to a reader
 * (RdrDvcId) and a time zone (TZOrELDvcId). Adding rows, deleting by level and deleting by reader
 * each look up the affected reader and add a DownloadTemp record for its panel. The class uses the
 * caller's database and operator id and starts no transaction of its own, so AccessLevelDaoImpl's
 * transaction covers these writes. Every query fills AccessLevelList beans from a cursor and
 * closes it in finally.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.AccessLevelList;
import com.galsatia.db.bean.DownloadTemp;
import com.galsatia.db.bean.ReaderT;

import java.util.ArrayList;
import java.util.List;

public class AccessLevelListDaoImpl {

	private final static String TABLE_NAME = "AccessLevelList";
	private final static String FIELD_RECNUM = "RecNum";
	private final static String FIELD_ALDVCID = "ALDvcId";
	private final static String FIELD_TZORELDVCID = "TZOrELDvcId";
	private final static String FIELD_RDRDVCID = "RdrDvcId";
	private final static String FIELD_TZNUM = "TZNum";

	private final static String QUREY_BYALID = "select * from AccessLevelList where ALDvcId=?";
	/**
	 * The TimeZone join supplies TZNum. DISTINCT collapses rows that differ only by reader, giving
	 * one row per time zone of the level.
	 */
	private final static String QUREY_TZ_BYALID = "select DISTINCT ALDvcId,TZOrElDvcID,TZNum from AccessLevelList inner join TimeZone on AccessLevelList.TZOrElDvcID=TimeZone.RecNum where ALDvcId=?";
	/**
	 * The subquery on Reader_HID limits the rows to readers on the given panel, ordered by reader.
	 */
	private final static String QUREY_HID_READER_BYPARAMS = "select * from AccessLevelList where ALDvcID=? and TZOrElDvcID=? and RdrDvcID in (select RecNum from Reader_HID where PanelDvcID=?) order by RdrDvcID";
	SQLiteDatabase db;
	int operatorId;

	public AccessLevelListDaoImpl(SQLiteDatabase db, int operatorId) {
		this.db = db;
		this.operatorId = operatorId;
	}

	/**
	 * Returns the new row id, or -1 if the insert or the panel lookup throws. TZNum and RecNum are
	 * not written.
	 */
	public long add(AccessLevelList alList) {
		long uid = -1;
		try {
			ContentValues values = new ContentValues();
			values.put(FIELD_ALDVCID, alList.getAlDvcId());
			values.put(FIELD_TZORELDVCID, alList.getTzOrELDvcId());
			values.put(FIELD_RDRDVCID, alList.getRdrDvcId());
			uid = db.insert(TABLE_NAME, null, values);
			addDownloadTemp(alList.getRdrDvcId());
		} catch (Exception e) {
			Log.e("Galsatia.db", "add AccessLevelList 增加记录失败！");
			uid = -1;
			e.printStackTrace();
		}
		return uid;
	}

	/**
	 * The reader is fetched only for its PanelDvcId. Each call adds one DownloadTemp record with
	 * sub-type 2001 for that panel.
	 */
	private void addDownloadTemp(int rdrDvcId) {
		DownloadTempDaoImpl downloadTempDaoImpl = new DownloadTempDaoImpl(db, operatorId);
		ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(db, operatorId);
		ReaderT reader = (ReaderT) readerDaoImpl.getById(rdrDvcId);
		DownloadTemp downloadtemp = new DownloadTemp();
		downloadtemp.setPanelDvcId(reader.getPanelDvcId());
		downloadtemp.setObjectSubTypeId(2001);
		downloadTempDaoImpl.add(downloadtemp);
	}

	public int deleteByAL(int id) {
		int uid = -1;
		try {
			// Rows are read before the delete so each affected reader's panel can still be found.
			List<AccessLevelList> alLists = getByALId(id);
			for (AccessLevelList alList : alLists) {
				addDownloadTemp(alList.getRdrDvcId());
			}
			// Returns the number of rows deleted, 0 if the level had none.
			uid = db.delete(TABLE_NAME, FIELD_ALDVCID + "=?", new String[] { "" + id });
			Log.i("Galsatia.db", "delete AccessLevelList=" + id);
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete AccessLevelList 删除记录失败！" + "ALDvcId=" + id);
			uid = -1;
			e.printStackTrace();
		}
		return uid;
	}

	public int deleteByReaderId(int id) {
		int uid = -1;
		try {
			// Adds one DownloadTemp record for the reader's panel, however many rows the delete
			// then removes.
			addDownloadTemp(id);
			uid = db.delete(TABLE_NAME, FIELD_RDRDVCID + "=?", new String[] { "" + id });
			Log.i("Galsatia.db", "delete AccessLevelList,RdrDvcId=" + id);
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete AccessLevelList 删除记录失败！" + "RdrDvcId=" + id);
			uid = -1;
			e.printStackTrace();
		}
		return uid;
	}

	public int deleteByTZDvcId(int id) {
		int uid = -1;
		try {
			// Unlike the other deletes, this one adds no DownloadTemp record.
			uid = db.delete(TABLE_NAME, FIELD_TZORELDVCID + "=?", new String[] { "" + id });
			Log.i("Galsatia.db", "delete AccessLevelList,TZDvcID=" + id);
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete AccessLevelList 删除记录失败！" + "TZDvcID=" + id);
			uid = -1;
			e.printStackTrace();
		}
		return uid;
	}

	/**
	 * If a read fails partway, the error is logged and the rows read so far are returned.
	 */
	public List<AccessLevelList> getByALId(int id) {
		List<AccessLevelList> alLists = new ArrayList<AccessLevelList>();
		Cursor cursor = db.rawQuery(QUREY_BYALID, new String[] { "" + id });
		try {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				AccessLevelList alList = new AccessLevelList();
				alList.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				alList.setAlDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_ALDVCID)));
				alList.setTzOrELDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_TZORELDVCID)));
				alList.setRdrDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_RDRDVCID)));
				alLists.add(alList);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByALId," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return alLists;
	}

	/**
	 * RecNum and RdrDvcId stay unset because the query does not select them.
	 */
	public List<AccessLevelList> getTZByALId(int id) {
		List<AccessLevelList> alLists = new ArrayList<AccessLevelList>();
		Cursor cursor = db.rawQuery(QUREY_TZ_BYALID, new String[] { "" + id });
		try {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				AccessLevelList alList = new AccessLevelList();
				alList.setAlDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_ALDVCID)));
				alList.setTzOrELDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_TZORELDVCID)));
				alList.setTzNum(cursor.getInt(cursor.getColumnIndex(FIELD_TZNUM)));
				alLists.add(alList);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getTZByALId," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return alLists;
	}

	/**
	 * Returns the full list rows for one level and time zone, limited to readers on one panel.
	 */
	public List<AccessLevelList> getHIDReaderByParams(int alDvcId, int tzDvcId, int panelDvcId) {
		List<AccessLevelList> alLists = new ArrayList<AccessLevelList>();
		Cursor cursor = db.rawQuery(QUREY_HID_READER_BYPARAMS, new String[] { "" + alDvcId, "" + tzDvcId,
				"" + panelDvcId });
		try {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				AccessLevelList alList = new AccessLevelList();
				alList.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				alList.setAlDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_ALDVCID)));
				alList.setTzOrELDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_TZORELDVCID)));
				alList.setRdrDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_RDRDVCID)));
				alLists.add(alList);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.i("Galsatia.db", "getHIDReaderByParams," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return alLists;
	}

}
