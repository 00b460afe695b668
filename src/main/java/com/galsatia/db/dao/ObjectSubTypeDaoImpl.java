/*
 * Serves read-only lookups of the ObjectSubType table through the ObjectDao interface, returning
 * ObjectSubType instances typed as ObjectT. Its add, edit and delete methods return 0 without
 * touching the database. Each getType_ method passes one fixed ObjectTypeId filter to the shared
 * getType, which maps every matching row into a list. Failures are logged and produce an empty or
 * partial list, or null from getById.
 */
package com.galsatia.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.ObjectSubType;
import com.galsatia.db.bean.ObjectT;

import java.util.ArrayList;
import java.util.List;

public class ObjectSubTypeDaoImpl implements ObjectDao {
	public static final String TABLE_NAME = "ObjecSubtType";
	public static final String FIELD_RECNUM = "RecNum";
	public static final String FIELD_NAME = "Name";
	public static final String FIELD_OBJECTTYPEID = "ObjectTypeId";

	SQLiteDatabase db;
	int operatorId;
	private static final String QUREY_ALL = "select * from " + "ObjectSubType"
			+ "  ";
	private static final String QUREY_BYID = "select * from " + "ObjectSubType"
			+ " where " + FIELD_RECNUM + "=?";
	private static final String QUREY_BYOBJECTTYPEID = "select * from "
			+ "ObjectSubType" + " where " + FIELD_OBJECTTYPEID + "=?";
	/**
	 * Panel types are those with ObjectTypeId below 100, with sky and HID panels at exactly 1 and
	 * 2.
	 */
	private static final String QUREY_PANEL = "select * from " + "ObjectSubType"
			+ " where " + FIELD_OBJECTTYPEID + "<100";
	private static final String QUREY_PANEL_SKY = "select * from "
			+ "ObjectSubType" + " where " + FIELD_OBJECTTYPEID + "=1";
	private static final String QUREY_PANEL_HID = "select * from "
			+ "ObjectSubType" + " where " + FIELD_OBJECTTYPEID + "=2";
	/**
	 * Reader and device filters use the 100 to 999 band: 100 and 110 pick single reader types, and
	 * QUREY_BYDEVICE takes the whole range, 100 inclusive to 1000 exclusive.
	 */
	private static final String QUREY_BYREADER_SKY = "select * from "
			+ "ObjectSubType" + " where " + FIELD_OBJECTTYPEID + "=100";
	private static final String QUREY_BYREADER_HID = "select * from "
			+ "ObjectSubType" + " where " + FIELD_OBJECTTYPEID + "=110";
	private static final String QUREY_BYDEVICE = "select * from "
			+ "ObjectSubType" + " where " + FIELD_OBJECTTYPEID + ">=100 and "
			+ FIELD_OBJECTTYPEID + "<1000";

	public ObjectSubTypeDaoImpl(SQLiteDatabase db, int operatorId) {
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
				ObjectSubType obj = new ObjectSubType();
				obj.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				obj.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
				obj.setObjectType(cursor.getInt(cursor
						.getColumnIndex(FIELD_OBJECTTYPEID)));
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
	 * Subtypes cannot be changed through this DAO; this method and the two after it return 0 and
	 * leave the table unchanged.
	 */
	@Override
	public long add(ObjectT obj) {
		return 0;
	}

	@Override
	public int edit(ObjectT obj) {
		return 0;
	}

	@Override
	public int delete(int objId) {
		return 0;
	}

	/**
	 * Returns null when no row matches or when the row's second column is null. The early return
	 * still passes through finally, so the cursor is closed.
	 */
	@Override
	public ObjectT getById(int objId) {
		ObjectSubType obj = null;
		Cursor cursor = db.rawQuery(QUREY_BYID, new String[] { objId + "" });
		try {
			cursor.moveToFirst();
			if (cursor.isAfterLast() || cursor.getString(1) == null)
				return null;
			obj = new ObjectSubType();
			obj.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
			obj.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
			obj.setObjectType(cursor.getInt(cursor
					.getColumnIndex(FIELD_OBJECTTYPEID)));
		} catch (Exception e) {
			Log.e("Galsatia.db", "getById," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return obj;
	}

	/**
	 * Returns subtypes whose ObjectTypeId equals objTypeId, as a List of Object rather than
	 * ObjectT.
	 */
	public List<Object> getByObjectTypeId(int objTypeId) {
		List<Object> objs = new ArrayList<Object>();
		Cursor cursor = db.rawQuery(QUREY_BYOBJECTTYPEID,
				new String[] { objTypeId + "" });
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ObjectSubType obj = new ObjectSubType();
				obj.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				obj.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
				obj.setObjectType(cursor.getInt(cursor
						.getColumnIndex(FIELD_OBJECTTYPEID)));
				objs.add(obj);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByObjectTypeId," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return objs;
	}

	public List<ObjectT> getType_Panel() {
		return getType(QUREY_PANEL);
	}

	public List<ObjectT> getType_PanelSky() {
		return getType(QUREY_PANEL_SKY);
	}

	public List<ObjectT> getType_PanelHID() {
		return getType(QUREY_PANEL_HID);
	}

	public List<ObjectT> getType_ReaderSky() {
		return getType(QUREY_BYREADER_SKY);
	}

	public List<ObjectT> getType_ReaderHID() {
		return getType(QUREY_BYREADER_HID);
	}

	public List<ObjectT> getType_Device() {
		return getType(QUREY_BYDEVICE);
	}

	/**
	 * Runs a complete SQL statement with no arguments and maps RecNum, Name and ObjectTypeId from
	 * each row. The statement must select from ObjectSubType, because those three columns are
	 * looked up by name.
	 */
	private List<ObjectT> getType(String sql) {
		List<ObjectT> objs = new ArrayList<ObjectT>();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ObjectSubType obj = new ObjectSubType();
				obj.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				obj.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
				obj.setObjectType(cursor.getInt(cursor
						.getColumnIndex(FIELD_OBJECTTYPEID)));
				objs.add(obj);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getType," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return objs;
	}

}
