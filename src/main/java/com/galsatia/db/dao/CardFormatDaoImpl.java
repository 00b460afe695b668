/*
 * Maps CardFormat objects to rows of the CardFormat table through the SQLiteDatabase passed to the
 * constructor. add inserts a row and edit rewrites one row by RecNum, while delete and
 * getByPanelId act on all rows sharing a PanelDvcId. Each write method catches its exceptions,
 * logs them and returns -1 in that case, so callers must check the returned number rather than
 * expect an exception.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.CardFormat;

import java.util.ArrayList;
import java.util.List;

public class CardFormatDaoImpl implements CardFormatDao {

	public static final String TABLE_NAME = "CardFormat";
	public static final String FIELD_RECNUM = "RecNum";
	public static final String FIELD_PANELDVCID = "PanelDvcId";
	public static final String FIELD_NUMBER = "Number";
	public static final String FIELD_FACILITYCODE = "FacilityCode";
	public static final String FIELD_OFFSET = "Offset";
	public static final String FIELD_CARDNUMBERLENGTH = "CardNumberLength";
	public static final String FIELD_CARDNUMBERSTART = "CardNumberStart";
	public static final String FIELD_FACILITYCODELENGTH = "FacilityCodeLength";
	public static final String FIELD_FACILITYCODESTART = "FacilityCodeStart";
	public static final String FIELD_ODD = "Odd";
	public static final String FIELD_EVEN = "Even";
	
	/**
	 * Bound with a ? placeholder, so getByPanelId passes the panel id as a query argument instead
	 * of concatenating it into the SQL.
	 */
	private static final String QUREY_BYPANELID = "select * from " + TABLE_NAME + " where " + TABLE_NAME + "." + FIELD_PANELDVCID 
			+ "=?";
	
	SQLiteDatabase db;
	int operatorId;
	
	public CardFormatDaoImpl(SQLiteDatabase db, int operatorId) {
		super();
		this.db = db;
		this.operatorId = operatorId;
	}

	@Override
	public long add(CardFormat nt) {
		// Stays -1 if anything throws; SQLiteDatabase.insert itself also returns -1 on failure, so
		// callers see one failure value either way.
		long line = -1;
		try {

			ContentValues values = new ContentValues();
			values.put(FIELD_PANELDVCID, nt.getPanelDvcId());
			values.put(FIELD_NUMBER, nt.getNumber());
			values.put(FIELD_FACILITYCODE, nt.getFacilityCode());
			values.put(FIELD_OFFSET, nt.getOffset());
			values.put(FIELD_CARDNUMBERLENGTH, nt.getCardNumberLength());
			values.put(FIELD_CARDNUMBERSTART, nt.getCardNumberStart());
			values.put(FIELD_FACILITYCODELENGTH, nt.getFacilityCodeLength());
			values.put(FIELD_FACILITYCODESTART, nt.getFacilityCodeStart());
			values.put(FIELD_ODD, nt.getOdd());
			values.put(FIELD_EVEN, nt.getEven());
			// RecNum is left out of values and passed as the null-column hack, so the database
			// assigns it; the returned row id is that new key.
			line = db.insert(TABLE_NAME, FIELD_RECNUM, values);
			// 操作成功
			if (line >= 0) {
				Log.i("Galsatia.db", "add CardFormat:Id=" + line);
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "add CardInfo:cardId 增加记录失败！");
			e.printStackTrace();
		}
		return line;
	}

	@Override
	public int edit(CardFormat nt) {
		int line = -1;
		try {
			ContentValues values = new ContentValues();
			values.put(FIELD_RECNUM, nt.getRecNum());
			values.put(FIELD_PANELDVCID, nt.getPanelDvcId());
			values.put(FIELD_NUMBER, nt.getNumber());
			values.put(FIELD_FACILITYCODE, nt.getFacilityCode());
			values.put(FIELD_OFFSET, nt.getOffset());
			values.put(FIELD_CARDNUMBERLENGTH, nt.getCardNumberLength());
			values.put(FIELD_CARDNUMBERSTART, nt.getCardNumberStart());
			values.put(FIELD_FACILITYCODELENGTH, nt.getFacilityCodeLength());
			values.put(FIELD_FACILITYCODESTART, nt.getFacilityCodeStart());
			values.put(FIELD_ODD, nt.getOdd());
			values.put(FIELD_EVEN, nt.getEven());
			// Matches on RecNum alone and also writes RecNum back with the same value; returns the
			// number of rows changed, which is 0 when no row has that RecNum.
			line = db.update(TABLE_NAME, values, FIELD_RECNUM + "=" + nt.getRecNum(), null);
			// 操作成功
			if (line >= 0) {
				Log.i("Galsatia.db", "edit CardFormat:Id=" + nt.getRecNum());
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "edit CardInfo:cardId 编辑记录失败！");
			e.printStackTrace();
		}
		return line;
	}

	@Override
	public int delete(int panelDvcId) {
		int line = -1;
		try {
			
			// Removes every row for the panel, not a single record; the result is how many rows
			// were removed, 0 if none matched.
			line = db.delete(TABLE_NAME, FIELD_PANELDVCID + "=?", new String[]{panelDvcId + ""});
			// 操作成功
			if (line >= 0) {
				// Logs the removed-row count under the panelDvcId label, not the id itself.
				Log.i("Galsatia.db", "delete CardFormat:panelDvcId=" + line);
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete CardFormat 删除记录失败！");
			e.printStackTrace();
		}
		return line;
	}

	@Override
	public List<CardFormat> getByPanelId(int panelDvcId) {
		List<CardFormat> nts = new ArrayList<CardFormat>();
		// The query runs outside the try, so an error here reaches the caller instead of being
		// logged.
		Cursor cursor = db.rawQuery(QUREY_BYPANELID, new String[]{panelDvcId + ""});
		try {
			// On an empty result the cursor is already past the last row, the loop never runs and
			// an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				CardFormat nt = new CardFormat();
				nt.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				nt.setPanelDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_PANELDVCID)));
				nt.setNumber(cursor.getInt(cursor.getColumnIndex(FIELD_NUMBER)));
				nt.setFacilityCode(cursor.getInt(cursor.getColumnIndex(FIELD_FACILITYCODE)));
				nt.setOffset(cursor.getInt(cursor.getColumnIndex(FIELD_OFFSET)));
				nt.setCardNumberLength(cursor.getInt(cursor.getColumnIndex(FIELD_CARDNUMBERLENGTH)));
				nt.setCardNumberStart(cursor.getInt(cursor.getColumnIndex(FIELD_CARDNUMBERSTART)));
				nt.setFacilityCodeLength(cursor.getInt(cursor.getColumnIndex(FIELD_FACILITYCODELENGTH)));
				nt.setFacilityCodeStart(cursor.getInt(cursor.getColumnIndex(FIELD_FACILITYCODESTART)));
				nt.setOdd(cursor.getInt(cursor.getColumnIndex(FIELD_ODD)));
				nt.setEven(cursor.getInt(cursor.getColumnIndex(FIELD_EVEN)));
				nts.add(nt);
				cursor.moveToNext();
			}			
		} catch (Exception e) {
			// An error partway through still returns the rows read before it.
			Log.e("Galsatia.db", "getByPanelId," + e.getMessage());
			e.printStackTrace();
		} finally {
			// Closes the cursor on both the normal and the error path.
			cursor.close();
		}
		return nts;
	}
}
