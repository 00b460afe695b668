/*
 * Stores and reads reader I/O linker rows in the Reader_SkyIOLinker SQLite table through the
 * database handle given to the constructor. add writes one row from a bean, deleteByReaderId
 * removes the rows of one reader, and two queries turn cursor rows back into beans. One query
 * selects by reader; the other selects by panel through a join to Reader_Sky that also fills the
 * reader's address. Exceptions caught inside the try blocks are logged and reported as -1 or as a
 * list of the rows read so far.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.Reader_SkyIOLinker;

import java.util.ArrayList;
import java.util.List;

public class Reader_SkyIOLinkerDaoImpl implements Reader_SkyIOLinkerDao {
	SQLiteDatabase db;
	int operatorId;
	/**
	 * Joins each linker to its reader row so Address can be read. RecNum is qualified because both
	 * tables have that column, and rows come back sorted by the reader's address.
	 */
	private static final String QUREY_BYPANELID = "select Reader_SkyIOLinker.RecNum,RdrDvcId,Reader_Sky.Address,EventsId,FunCode,Param1,Param2 from Reader_SkyIOLinker"
			+ " inner join Reader_Sky"
			+ " on Reader_Sky.RecNum=Reader_SkyIOLinker.RdrDvcId"
			+ " where PanelDvcId=?"
			+ " order by Address";
	/**
	 * Selects every column of one reader's linkers but has no Address column, so beans from this
	 * query keep rdrAddress unset.
	 */
	private static final String QUREY_BYRDRID = "select * from Reader_SkyIOLinker"
			+ " where RdrDvcId=? ";
	public static final String TABLE_NAME = "Reader_SkyIOLinker";
	public static final String FIELD_RECNUM = "RecNum";
	public static final String FIELD_RDRDVCID = "RdrDvcId";
	public static final String FIELD_EVENTSID = "EventsId";
	public static final String FIELD_FUNCODE = "FunCode";
	public static final String FIELD_PARAM1 = "Param1";
	public static final String FIELD_PARAM2 = "Param2";
	public static final String FIELD_ADDRESS = "Address";

	public Reader_SkyIOLinkerDaoImpl(SQLiteDatabase db, int operatorId) {
		this.db = db;
		this.operatorId = operatorId;
	}

	@Override
	public long add(Reader_SkyIOLinker readerIOLinker) {
		// Stays -1 if the insert throws. SQLiteDatabase.insert itself also returns -1 when the row
		// cannot be written, and otherwise returns the new row ID.
		long uid = -1;

		try {
			ContentValues cv = new ContentValues();
			cv.put(FIELD_RDRDVCID, readerIOLinker.getRdrDvcId());
			cv.put(FIELD_EVENTSID, readerIOLinker.getEventsId());
			cv.put(FIELD_FUNCODE, readerIOLinker.getFunCode());
			cv.put(FIELD_PARAM1, readerIOLinker.getParam1());
			cv.put(FIELD_PARAM2, readerIOLinker.getParam2());

			// RecNum is left out of cv. Passing it as the null-column hack only matters when cv is
			// empty, and that never happens here because five fields are always put.
			uid = db.insert(TABLE_NAME, FIELD_RECNUM, cv);

			Log.i("Galsatia.db", "add Reader_SkyIOLinker"
					+ uid);
		} catch (Exception e) {
			Log.e("Galsatia.db",
					"add Reader_SkyIOLinker 增加记录失败！");
			e.printStackTrace();
			uid = -1;
		}
		return uid;
	}

	@Override
	public int deleteByReaderId(int rdrDvcId) {
		// Returns the number of rows removed, e.g. 3 when the reader has three linkers and 0 when
		// it has none. It is -1 only if delete throws.
		int uid = -1;
		try {
			uid = db.delete(TABLE_NAME, FIELD_RDRDVCID + "=?", new String[] { ""
					+ rdrDvcId });

			Log.i("Galsatia.db", "delete Reader_SkyIOLinker id=" + rdrDvcId);
		} catch (Exception e) {
			Log.i("Galsatia.db",
					"delete Reader_SkyIOLinker 删除记录失败！id=" + rdrDvcId);
			e.printStackTrace();
			uid = -1;
		}
		return uid;
	}
	

	@Override
	public List<Reader_SkyIOLinker> getByReaderId(int rdrDvcId) {
		List<Reader_SkyIOLinker> list = new ArrayList<Reader_SkyIOLinker>();
		// The id is bound as a string, so 12 becomes "12". rawQuery runs before the try, so only
		// errors raised while reading rows are caught below.
		Cursor cursor = db.rawQuery(QUREY_BYRDRID, new String[] { "" + rdrDvcId });
		try {
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Reader_SkyIOLinker readerIOLinker = new Reader_SkyIOLinker();
				readerIOLinker.setRecNum(cursor.getInt(cursor
						.getColumnIndex(FIELD_RECNUM)));
				readerIOLinker.setRdrDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_RDRDVCID)));
				readerIOLinker.setEventsId(cursor.getInt(cursor.getColumnIndex(FIELD_EVENTSID)));
				readerIOLinker.setFunCode(cursor.getInt(cursor.getColumnIndex(FIELD_FUNCODE)));
				readerIOLinker.setParam1(cursor.getInt(cursor.getColumnIndex(FIELD_PARAM1)));
				readerIOLinker.setParam2(cursor.getInt(cursor.getColumnIndex(FIELD_PARAM2)));
				list.add(readerIOLinker);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			// If a row fails to read, the rows already added are still returned.
			Log.e("Galsatia.db", "getByReaderId,"
					+ e.getMessage());
			e.printStackTrace();
		} finally {
			// The cursor is closed in finally so it is released on both the normal path and the
			// error path.
			cursor.close();
		}
		return list;
	}


	public List<Reader_SkyIOLinker> getByPanelId(int panelId) {
		List<Reader_SkyIOLinker> list = new ArrayList<Reader_SkyIOLinker>();
		// Unlike getByReaderId, this also reads the joined Address column into rdrAddress, and the
		// list is ordered by that address.
		Cursor cursor = db.rawQuery(QUREY_BYPANELID,new String[]{""+ panelId});
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Reader_SkyIOLinker readerIOLinker = new Reader_SkyIOLinker();
				readerIOLinker.setRecNum(cursor.getInt(cursor
						.getColumnIndex(FIELD_RECNUM)));
				readerIOLinker.setRdrDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_RDRDVCID)));
				readerIOLinker.setRdrAddress(cursor.getInt(cursor.getColumnIndex(FIELD_ADDRESS)));
				readerIOLinker.setEventsId(cursor.getInt(cursor.getColumnIndex(FIELD_EVENTSID)));
				readerIOLinker.setFunCode(cursor.getInt(cursor.getColumnIndex(FIELD_FUNCODE)));
				readerIOLinker.setParam1(cursor.getInt(cursor.getColumnIndex(FIELD_PARAM1)));
				readerIOLinker.setParam2(cursor.getInt(cursor.getColumnIndex(FIELD_PARAM2)));
				list.add(readerIOLinker);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByPanelId,"
					+ e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}	
}
