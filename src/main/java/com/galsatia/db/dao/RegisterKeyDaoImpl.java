/*
 * Reads and writes the registration key record in the RegisterKey table. get returns the first row
 * found, add inserts Telephone and StrCode, and edit rewrites only the StrCode of the row whose
 * RecNum matches the bean. add and edit each run inside their own transaction and return -1 on an
 * exception.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.RegisterKey;

public class RegisterKeyDaoImpl implements RegisterKeyDao {
	private static final String QUREY_REGISTERKEY = "select * from RegisterKey"
			+ " limit 1" ;
	
	private static final String TABLE_NAME = "RegisterKey";
	private static final String FIELD_RECNUM = "RecNum";
	private static final String FIELD_TELEPHONE = "Telephone";
	private static final String FIELD_STRCODE = "StrCode";

	SQLiteDatabase db;

	public RegisterKeyDaoImpl(SQLiteDatabase db) {
		this.db = db;
	}

	@Override
	public RegisterKey get() {
		Cursor cursor = null;
		RegisterKey key = null;
		try {
			cursor = db.rawQuery(QUREY_REGISTERKEY, null);

			// The loop breaks after the first row, so at most one key is built. When there is no
			// row, or when an error occurs, key stays null.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				key = new RegisterKey();
				key.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				key.setTelephone(cursor.getString(cursor.getColumnIndex(FIELD_TELEPHONE)));
				key.setStrCode(cursor.getString(cursor.getColumnIndex(FIELD_STRCODE)));
				break;
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "get,"
					+ e.getMessage());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return key;
	}

	@Override
	public long add(RegisterKey key) {
		long uid = -1;
		// The insert is committed only if setTransactionSuccessful is reached. An exception skips
		// that call, so endTransaction rolls the insert back and the method returns -1.
		db.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put(FIELD_STRCODE, key.getStrCode());
			cv.put(FIELD_TELEPHONE, key.getTelephone());
			uid = db.insert(TABLE_NAME, FIELD_RECNUM, cv);
			Log.i("Galsatia.db", "add RegisterKey:uid"
					+ uid);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("Galsatia.db", "add RegisterKey 增加记录失败！");
			e.printStackTrace();
			uid = -1;
		} finally {
			db.endTransaction();
		}

		return uid;
	}

	@Override
	public int edit(RegisterKey key) {
		int uid = -1;
		db.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put(FIELD_STRCODE, key.getStrCode());

			// Telephone is not put, so it keeps its stored value. The result is the count of
			// changed rows, which is 0 when no row has that RecNum.
			uid = db.update(TABLE_NAME, cv, FIELD_RECNUM + "=" + key.getRecNum(),
					null);

			Log.i("Galsatia.db", "edit RegisterKey:uid"
					+ uid);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("Galsatia.db", "edit RegisterKey 编辑记录失败！");
			e.printStackTrace();
			uid = -1;
		} finally {
			db.endTransaction();
		}

		return uid;
	}
}
