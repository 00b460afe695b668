/*
 * Reads and writes rows of the Object table in SQLite and maps each row to an ObjectT. New records
 * get their RecNum from getMaxId, which keeps ids at or above 10000, and delete refuses ids below
 * that floor. Failures are caught and logged, so callers see -1 from writes and an empty list or
 * null from reads instead of an exception. The operatorId given to the constructor is stamped on
 * every log event that addLogEvents writes.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.LogEvents;
import com.galsatia.db.bean.ObjectT;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ObjectDaoImpl implements ObjectDao {
	public static final String FIELD_RECNUM = "RecNum";
	public static final String FIELD_NAME = "Name";
	public static final String FIELD_ISACTIVE = "IsActive";
	public static final String FIELD_OBJECTSUBTYPEID = "ObjectSubTypeId";

	private final String TABLE_NAME = "Object";
	SQLiteDatabase db;
	int operatorId;
	private static final String QUREY_ALL = "select * from " + "object" + "  ";
	private static final String QUREY_BYID = "select * from " + "object"
			+ " where " + FIELD_RECNUM + "=?";
	private static final String QUREY_MAXID = "select " + "Max(recNum)+1 as "
			+ FIELD_RECNUM + " from " + "object" + " ";

	public ObjectDaoImpl(SQLiteDatabase db, int operatorId) {
		this.db = db;
		this.operatorId = operatorId;
	}

	/**
	 * Returns the next free RecNum: the query yields Max(recNum)+1, and any result below 10000 is
	 * raised to 10000. For example, a highest id of 10005 gives 10006, while a highest id of 42
	 * gives 43, which becomes 10000. If the query fails, the default 10000 is returned.
	 */
	public int getMaxId() {
		int maxId = 10000;
		Cursor cursor = db.rawQuery(QUREY_MAXID, null);
		try {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				maxId = cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM));
				if (maxId < 10000)
					maxId = 10000;
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getMaxId," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return maxId;
	}

	/**
	 * Writes the new RecNum back into obj before inserting, so the caller can read the assigned id
	 * from the object afterwards. Returns the row id from insert, or -1 if the insert failed or
	 * threw.
	 */
	@Override
	public long add(ObjectT obj) {
		long uid = -1;
		try {
			ContentValues cv = new ContentValues();
			int recNum = getMaxId();
			obj.setRecNum(recNum);
			cv.put(FIELD_RECNUM, obj.getRecNum());
			cv.put(FIELD_NAME, obj.getName());
			cv.put(FIELD_ISACTIVE, obj.isActive());
			cv.put(FIELD_OBJECTSUBTYPEID, obj.getObjectSubTypeId());
			uid = db.insert(TABLE_NAME, FIELD_RECNUM, cv);
			Log.i("Galsatia.db", "add Object:uid=" + uid);
		} catch (Exception e) {
			uid = -1;
			Log.e("Galsatia.db", "add ObjectT 增加记录失败！");
			e.printStackTrace();
		}
		return uid;
	}

	/**
	 * Matches the row by RecNum and writes RecNum, Name and IsActive; ObjectSubTypeId is left as
	 * it is stored. Returns the number of rows changed, so 0 means no record had that id.
	 */
	@Override
	public int edit(ObjectT obj) {
		int uid = -1;
		try {
			ContentValues values = new ContentValues();
			values.put(FIELD_RECNUM, obj.getRecNum());
			values.put(FIELD_NAME, obj.getName());
			values.put(FIELD_ISACTIVE, obj.isActive());
			uid = db.update(TABLE_NAME, values, FIELD_RECNUM + "="
					+ obj.getRecNum(), null);
			Log.i("edit Object", uid + "");
		} catch (Exception e) {
			uid = -1;
			Log.e("Galsatia.db",
					"edit Panel_Sky 增加记录失败！uid=" + obj.getRecNum());
			e.printStackTrace();
		}
		return uid;
	}

	@Override
	public int delete(int objId) {
		int uid = -1;
		// Ids below 10000 skip the database entirely and return -1, the same floor that getMaxId
		// applies when it hands out ids; for example, delete(500) returns -1.
		if (objId >= 10000) {
			try {
				uid = db.delete(TABLE_NAME, FIELD_RECNUM + "=?",
						new String[] { objId + "" });
				Log.i("delete O", uid + "");
			} catch (Exception e) {
				Log.i("Galsatia.db", "delete Object 删除记录失败！uid=" + uid);
				uid = -1;
				e.printStackTrace();
			}
		}
		return uid;
	}

	/**
	 * Records an event timestamped with the current time under this DAO's operatorId. Any uid
	 * above 0 counts as success, and the result is only logged and returned.
	 */
	protected long addLogEvents(int eventsTypeId, String memo) {
		LogEventsDaoImpl dao = new LogEventsDaoImpl(db, operatorId);
		long uid = -1;
		LogEvents le = new LogEvents();
		le.setEventsDateTime(new Date(System.currentTimeMillis()));
		le.setEventsTypeId(eventsTypeId);
		le.setOperatorId(operatorId);
		le.setMemo(memo);
		uid = dao.add(le);
		if (uid > 0)
			Log.i("Galsatia.db", "add LogEvent success:uid" + uid);
		else
			Log.e("Galsatia.db", "add LogEvent failure:uid" + uid);
		return uid;
	}

	@Override
	public List<ObjectT> getAll() {
		List<ObjectT> objs = new ArrayList<ObjectT>();
		Cursor cursor = db.rawQuery(QUREY_ALL, null);
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ObjectT obj = new ObjectT();
				obj.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				obj.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
				// IsActive is stored as an integer, and any value above 0 reads as true.
				obj.setActive(cursor.getInt(cursor
						.getColumnIndex(FIELD_ISACTIVE)) > 0);
				obj.setObjectSubTypeId(cursor.getInt(cursor
						.getColumnIndex(FIELD_OBJECTSUBTYPEID)));
				objs.add(obj);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getAll," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return objs;
	}

	@Override
	public ObjectT getById(int objId) {
		// Stays null when no row has that RecNum.
		ObjectT obj = null;
		Cursor cursor = db.rawQuery(QUREY_BYID, new String[] { objId + "" });
		try {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				obj = new ObjectT();
				obj.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				obj.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
				obj.setActive(cursor.getInt(cursor
						.getColumnIndex(FIELD_ISACTIVE)) > 0);
				obj.setObjectSubTypeId(cursor.getInt(cursor
						.getColumnIndex(FIELD_OBJECTSUBTYPEID)));
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getById" + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return obj;
	}

}
