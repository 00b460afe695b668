/*
 * Stores the time intervals of a time zone in the TimeIntr table, one row per interval, keyed by
 * RecNum and linked to its zone by TZDvcId. add inserts a full row, edit rewrites the times and
 * day flags of a row chosen by RecNum, delete removes rows by RecNum, and getByTZId lists the
 * intervals of one zone. Write failures are logged and reported as -1.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.TimeIntr;

import java.util.ArrayList;
import java.util.List;

public class TimeIntrDaoImpl {
	SQLiteDatabase db;
	int operatorId;
	private static final String QUREY_BYTZID = "select * from TimeIntr"
			+ " where TimeIntr.TZDvcId=?";

	private static final String TABLE_NAME = "TimeIntr";
	private static final String FIELD_RECNUM = "RecNum";
	private static final String FIELD_TZDVCID = "TZDvcId";
	private static final String FIELD_INTERNUM = "InterNum";
	private static final String FIELD_STARTHOUR = "StartHour";
	private static final String FIELD_STARTMIN = "StartMin";
	private static final String FIELD_ENDHOUR = "EndHour";
	private static final String FIELD_ENDMIN = "EndMin";
	private static final String FIELD_WEEKDAY = "WeekDay";
	private static final String FIELD_HOLIDAY1 = "Holiday1";
	private static final String FIELD_HOLIDAY2 = "Holiday2";

	public TimeIntrDaoImpl(SQLiteDatabase db, int operatorId) {
		this.db = db;
		this.operatorId = operatorId;
	}

	/**
	 * Returns the new row ID, or -1 when the insert fails or throws. Nine columns are always put,
	 * so no null-column hack is needed.
	 */
	public long add(TimeIntr timeIntr) {
		long uid = -1;

		try {
			ContentValues cv = new ContentValues();
			cv.put(FIELD_TZDVCID, timeIntr.getTZDvcId());
			cv.put(FIELD_INTERNUM, timeIntr.getInterNum());
			cv.put(FIELD_STARTHOUR, timeIntr.getStartHour());
			cv.put(FIELD_STARTMIN, timeIntr.getStartMin());
			cv.put(FIELD_ENDHOUR, timeIntr.getEndHour());
			cv.put(FIELD_ENDMIN, timeIntr.getEndMin());
			cv.put(FIELD_WEEKDAY, timeIntr.getWeekDay());
			cv.put(FIELD_HOLIDAY1, timeIntr.getHoliday1());
			cv.put(FIELD_HOLIDAY2, timeIntr.getHoliday2());

			uid = db.insert(TABLE_NAME, null, cv);

		} catch (Exception e) {
			Log.e("Galsatia.db", "add TimeIntr 增加记录失败！");
			e.printStackTrace();
			uid = -1;
		}
		return uid;
	}

	/**
	 * TZDvcId and InterNum are not put, so an edit cannot move an interval to another zone or
	 * renumber it. The result is the count of updated rows, or 0 if no row has that RecNum.
	 */
	public int edit(TimeIntr timeIntr) {
		int uid = -1;
		try {
			ContentValues cv = new ContentValues();
			cv.put(FIELD_STARTHOUR, timeIntr.getStartHour());
			cv.put(FIELD_STARTMIN, timeIntr.getStartMin());
			cv.put(FIELD_ENDHOUR, timeIntr.getEndHour());
			cv.put(FIELD_ENDMIN, timeIntr.getEndMin());
			cv.put(FIELD_WEEKDAY, timeIntr.getWeekDay());
			cv.put(FIELD_HOLIDAY1, timeIntr.getHoliday1());
			cv.put(FIELD_HOLIDAY2, timeIntr.getHoliday2());

			uid = db.update(TABLE_NAME, cv, FIELD_RECNUM + "="
					+ timeIntr.getRecNum(), null);

		} catch (Exception e) {
			Log.e("Galsatia.db", "edit TimeIntr 编辑记录失败！");
			e.printStackTrace();
			uid = -1;
		}

		return uid;
	}

	/**
	 * Deletes the rows whose RecNum equals the argument and returns how many were removed, or -1
	 * if delete throws.
	 */
	public int delete(int recNum) {
		int uid = -1;
		try {
			uid = db.delete(TABLE_NAME, FIELD_RECNUM + "=?", new String[] { ""
					+ recNum });

			Log.i("Galsatia.db", "delete TimeZone:uid=" + uid);
		} catch (Exception e) {
			Log.i("Galsatia.db", "delete TimeIntr 删除记录失败！uid="
					+ uid);
			e.printStackTrace();
			uid = -1;
		}
		return uid;
	}

	/**
	 * The argument is matched against TZDvcId, not RecNum, so passing 4 returns every interval
	 * whose zone id is 4. The query has no order by, so the order is whatever SQLite yields.
	 */
	public List<TimeIntr> getByTZId(int recNum) {
		List<TimeIntr> list = new ArrayList<TimeIntr>();
		Cursor cursor = db.rawQuery(QUREY_BYTZID,
				new String[] { "" + recNum });
		try {
			// An empty result skips the loop. An error partway through returns the rows read so
			// far, and finally closes the cursor in every case.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				TimeIntr timeIntr = new TimeIntr();
				timeIntr.setRecNum(cursor.getInt(cursor
						.getColumnIndex(FIELD_RECNUM)));
				timeIntr.setTZDvcId(cursor.getInt(cursor
						.getColumnIndex(FIELD_TZDVCID)));
				timeIntr.setInterNum(cursor.getInt(cursor
						.getColumnIndex(FIELD_INTERNUM)));
				timeIntr.setStartHour(cursor.getInt(cursor
						.getColumnIndex(FIELD_STARTHOUR)));
				timeIntr.setStartMin(cursor.getInt(cursor
						.getColumnIndex(FIELD_STARTMIN)));
				timeIntr.setEndHour(cursor.getInt(cursor
						.getColumnIndex(FIELD_ENDHOUR)));
				timeIntr.setEndMin(cursor.getInt(cursor
						.getColumnIndex(FIELD_ENDMIN)));
				timeIntr.setWeekDay(cursor.getInt(cursor
						.getColumnIndex(FIELD_WEEKDAY)));
				timeIntr.setHoliday1(cursor.getInt(cursor
						.getColumnIndex(FIELD_HOLIDAY1)));
				timeIntr.setHoliday2(cursor.getInt(cursor
						.getColumnIndex(FIELD_HOLIDAY2)));

				list.add(timeIntr);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByTZId,"
					+ e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}

}
