/*
 * Reads the ObjectType table in SQLite, mapping RecNum and Name from each row into an ObjectType
 * that is returned as an ObjectT. getAll collects every row and getById fetches a single record by
 * its RecNum. Errors are logged rather than thrown, so getAll can return an empty or partial list.
 * getById can return null.
 */
package com.galsatia.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.ObjectType;

import java.util.ArrayList;
import java.util.List;

public class ObjectTypeDaoImpl implements ObjectTypeDao {
	public static final String TABLE_NAME = "ObjectType";
	public static final String FIELD_RECNUM = "RecNum";
	public static final String FIELD_NAME = "Name";

	SQLiteDatabase db;
	int operatorId;
	private static final String QUREY_ALL = "select * from " + TABLE_NAME + "  ";
	private static final String QUREY_BYID = "select * from " + TABLE_NAME + " where "
			+ FIELD_RECNUM + "=?";

	public ObjectTypeDaoImpl(SQLiteDatabase db, int operatorId) {
		this.db = db;
		this.operatorId = operatorId;
	}

	@Override
	public List<ObjectT> getAll() {
		List<ObjectT> objs = new ArrayList<ObjectT>();
		Cursor cursor = db.rawQuery(QUREY_ALL, null);
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ObjectType obj = new ObjectType();
				obj.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				obj.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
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

	/**
	 * Returns null when no row matches or the row's second column is null; the cursor is still
	 * closed by finally in that case.
	 */
	@Override
	public ObjectT getById(int objId) {
		ObjectType obj = null;
		Cursor cursor = db.rawQuery(QUREY_BYID, new String[] { objId + "" });
		try {
			cursor.moveToFirst();
			if (cursor.isAfterLast() || cursor.getString(1) == null)
				return null;
			obj = new ObjectType();
			obj.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
			obj.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
		} catch (Exception e) {
			Log.e("Galsatia.db", "getById," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return obj;
	}

}
