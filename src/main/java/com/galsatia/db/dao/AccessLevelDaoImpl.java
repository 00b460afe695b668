/*
 * Stores access levels as a row in the AccessLevel table that shares its RecNum with a base Object
 * row, plus AccessLevelList rows linking the level to readers and time zones. add, edit and delete
 * each run inside one transaction. Each calls the ObjectDaoImpl base method, writes or clears the
 * child list through AccessLevelListDaoImpl, then records a log event. An early return or
 * exception before setTransactionSuccessful lets endTransaction roll all of it back. Reads join
 * AccessLevel to Object and attach each level's list rows. New levels get the lowest ALNum missing
 * from the sorted sequence starting at 1.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.AccessLevel;
import com.galsatia.db.bean.AccessLevelList;
import com.galsatia.db.bean.ObjectT;

import java.util.ArrayList;
import java.util.List;

public class AccessLevelDaoImpl extends ObjectDaoImpl {

	public final static String TABLE_NAME = "AccessLevel";
	public final static String FIELD_ALNUM = "ALNum";
	/**
	 * The inner join drops any AccessLevel row that has no matching Object row.
	 */
	private final static String QUREY_ALL = "select * from AccessLevel inner join Object on AccessLevel.RecNum=Object.RecNum ";
	private final static String QUREY_BYID = "select * from AccessLevel inner join Object on AccessLevel.RecNum=Object.RecNum where AccessLevel.RecNum=?";
	/**
	 * Sorted by ALNum so getALNum can stop at the first gap.
	 */
	private final static String QUREY_ALL_SIMPLE = "select RecNum," + FIELD_ALNUM + " from AccessLevel order by ALNum";
	/**
	 * DISTINCT keeps a level linked to several readers on the same panel from appearing once per
	 * list row.
	 */
	private final static String QUREY_HID_BYPANELID = "select DISTINCT AccessLevel.RecNum,ALNum from AccessLevel inner join AccessLevelList on AccessLevel.RecNum=AccessLevelList.ALDvcId inner join Reader_HID on AccessLevelList.RdrDvcId=Reader_HID.RecNum  where Reader_HID.PanelDvcId=? order by ALNum";

	public AccessLevelDaoImpl(SQLiteDatabase db, int operatorId) {
		super(db, operatorId);
	}

	@Override
	public long add(ObjectT obj) {
		long uid = -1;
		AccessLevel al = (AccessLevel) obj;
		db.beginTransaction();
		try {
			// Sub-type 2001 and the active flag are set on every new level, and ALNum is chosen
			// before the base row is inserted.
			al.setObjectSubTypeId(2001);
			al.setActive(true);
			al.setALNum(getALNum());
			uid = super.add(al);
			if (uid < 0)
				return uid;
			ContentValues values = new ContentValues();
			// RecNum is read back after super.add, so the AccessLevel row shares the Object row's
			// key.
			values.put("RecNum", al.getRecNum());
			values.put(FIELD_ALNUM, al.getALNum());
			uid = db.insert(TABLE_NAME, "RecNum", values);
			Log.i("Galsatia.db", "add AccessLevel:uid" + uid);
			// The insert result is cast to int and used as the ALDvcId of every child list row.
			int alDvcId = (int) uid;
			List<AccessLevelList> alLists = al.getAlLists();
			AccessLevelListDaoImpl accessLevelListDaoImpl = new AccessLevelListDaoImpl(db, operatorId);
			for (AccessLevelList alList : alLists) {
				alList.setAlDvcId(alDvcId);
				long listId = accessLevelListDaoImpl.add(alList);
				if (listId < 0) {
					Log.e("Galsatia.db", "add AccessLevel 增加记录失败！");
					return listId;
				}
			}
			String memo = al.toStringMemo();
			// Event 524 is logged with the level's memo; edit and delete use 525 and 526.
			long logId = addLogEvents(524, memo);
			if (logId < 0)
				return (int) logId;
			// Reached only when no step returned early. Otherwise the base row, level row and list
			// rows are discarded together.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("Galsatia.db", "add AccessLevel 增加记录失败！");
			uid = -1;
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return uid;
	}

	@Override
	public int edit(ObjectT obj) {
		long uid = -1;
		AccessLevel al = (AccessLevel) obj;
		db.beginTransaction();
		try {
			// Only the base row and the child list change here; ALNum and the AccessLevel row are
			// kept. The list is replaced whole: all rows for this RecNum are deleted and the given
			// ones re-added.
			uid = super.edit(al);
			AccessLevelListDaoImpl accessLevelListDaoImpl = new AccessLevelListDaoImpl(db, operatorId);
			accessLevelListDaoImpl.deleteByAL(al.getRecNum());
			List<AccessLevelList> alLists = al.getAlLists();
			for (AccessLevelList alList : alLists) {
				alList.setAlDvcId(al.getRecNum());
				uid = accessLevelListDaoImpl.add(alList);
				if (uid < 0) {
					Log.e("Galsatia.db", "edit AccessLevelList 增加记录失败！");
					return (int) uid;
				}
			}
			String memo = al.toStringMemo();
			long logId = addLogEvents(525, memo);
			if (logId < 0)
				return (int) logId;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("Galsatia.db", "edit AccessLevel 编辑记录失败！");
			uid = -1;
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		// On success this is the last child insert id, or the super.edit result when the level has
		// no list rows.
		return (int) uid;
	}

	@Override
	public int delete(int objId) {
		int uid = -1;
		db.beginTransaction();
		try {
			// Children go first, and the level is read before its row is deleted so its memo can
			// still be logged.
			uid = deleteAccessLevelList(objId);
			AccessLevel al = (AccessLevel) getById(objId);
			uid = db.delete(TABLE_NAME, "RecNum=?", new String[] { "" + objId });
			Log.i("Galsatia.db", "delete AccessLevel alDvcId=" + uid);
			// The value returned is the base delete's result, replacing the counts from the
			// earlier deletes.
			uid = super.delete(objId);
			String memo = al.toStringMemo();
			long logId = addLogEvents(526, memo);
			if (logId < 0)
				return (int) logId;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete AccessLevel 删除记录失败！" + "alDvcId=" + uid);
			uid = -1;
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return uid;
	}

	private int deleteAccessLevelList(int AlDvcId) {
		AccessLevelListDaoImpl accessLevelListDaoImpl = new AccessLevelListDaoImpl(db, operatorId);
		return accessLevelListDaoImpl.deleteByAL(AlDvcId);
	}

	@Override
	public List<ObjectT> getAll() {
		Cursor cursor = db.rawQuery(QUREY_ALL, null);
		return getRecord(cursor);
	}

	public List<AccessLevel> getHIDByPanelId(int panelId) {
		Cursor cursor = db.rawQuery(QUREY_HID_BYPANELID, new String[] { panelId + "" });
		return getRecordSimple(cursor);
	}

	/**
	 * Fills only RecNum and ALNum, the two columns QUREY_HID_BYPANELID selects.
	 */
	private List<AccessLevel> getRecordSimple(Cursor cursor) {
		List<AccessLevel> als = new ArrayList<AccessLevel>();
		if (cursor == null) {
			cursor.close();
			return als;
		}
		try {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				AccessLevel al = new AccessLevel();
				al.setRecNum(cursor.getInt(cursor.getColumnIndex("RecNum")));
				al.setALNum(cursor.getInt(cursor.getColumnIndex(FIELD_ALNUM)));
				
				als.add(al);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getRecordSimple," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return als;
	}

	/**
	 * For each joined row, this runs a separate query for that level's list entries. IsActive
	 * counts as true for any value above zero. If an exception occurs, the levels read so far are
	 * returned.
	 */
	private List<ObjectT> getRecord(Cursor cursor) {
		List<ObjectT> als = new ArrayList<ObjectT>();
		if (cursor == null) {
			cursor.close();
			return als;
		}
		try {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				AccessLevel al = new AccessLevel();
				al.setRecNum(cursor.getInt(cursor.getColumnIndex("RecNum")));
				al.setActive(cursor.getInt(cursor.getColumnIndex("IsActive")) > 0 ? true : false);
				al.setName(cursor.getString(cursor.getColumnIndex("Name")));
				al.setObjectSubTypeId(cursor.getInt(cursor
						.getColumnIndex("ObjectSubTypeId")));
				al.setALNum(cursor.getInt(cursor.getColumnIndex(FIELD_ALNUM)));
				AccessLevelListDaoImpl accessLevelListDaoImpl = new AccessLevelListDaoImpl(db, operatorId);
				List<AccessLevelList> alLists = accessLevelListDaoImpl.getByALId(al.getRecNum());
				al.setAlLists(alLists);
				als.add(al);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getRecord," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return als;
	}

	@Override
	public ObjectT getById(int objId) {
		AccessLevel al = null;
		Cursor cursor = null;

		cursor = db.rawQuery(QUREY_BYID, new String[] { objId + "" });
		try {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				al = new AccessLevel();
				al.setRecNum(cursor.getInt(cursor.getColumnIndex("RecNum")));
				al.setName(cursor.getString(cursor.getColumnIndex("Name")));
				al.setALNum( cursor.getInt(cursor.getColumnIndex(FIELD_ALNUM)));
				AccessLevelListDaoImpl accessLevelListDaoImpl = new AccessLevelListDaoImpl(db, operatorId);
				List<AccessLevelList> alLists = accessLevelListDaoImpl.getByALId(objId);
				al.setAlLists(alLists);
				break;
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getById," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return al;
	}
	
	/**
	 * Scans ALNum values in ascending order and returns the first integer from 1 that is absent.
	 * For stored values 1,2,4 it matches 1 and 2, then 4 differs from 3, so it returns 3. For
	 * 1,2,3 it returns 4, and for an empty table it returns 1.
	 */
	public int getALNum(){
		int alNum=1;	
		Cursor cursor = null;
		cursor = db.rawQuery(QUREY_ALL_SIMPLE, null);
		try {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				int alNumX = cursor.getInt(cursor.getColumnIndex(FIELD_ALNUM));
				if(alNum!=alNumX)
					break;
				alNum++;
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getALNum," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return alNum;
	}
}
