/*
 * Writes event log rows to the LogEvents table and reads them back through the View_LogEvents
 * view, which adds the type name, operator name and color. Times are stored as yyyy-MM-dd HH:mm:ss
 * text, so date-range queries compare strings with between; that works because this fixed-width
 * pattern sorts in time order. List queries return the newest events first, at most 30, and each
 * cursor row is mapped by setEvents. When the memo filter is empty, the filter methods fall back
 * to the date-only queries.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.LogEvents;
import com.galsatia.db.bean.View_LogEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogEventsDaoImpl implements LogEventsDao {

	public static final String TABLE_NAME = "LogEvents";//需要写入的表格
	public static final String VIEW_NAME = "View_LogEvents";//查询使用的视图
	public static final String FIELD_RECNUM = "RecNum";
	public static final String FIELD_EVENTSDATETIME = "EventsDateTime";
	public static final String FIELD_EVENTSTYPEID = "EventsTypeId";
	public static final String FIELD_OPERATORID = "OperatorId";
	public static final String FIELD_MEMO = "Memo";
	public static final String FIELD_UPLOADDATETIME = "UploadDateTime";
	// 视图中引入
	public static final String FIELD_EVENTSTYPENAME = "EventsTypeName";
	public static final String FIELD_OPERATORNAME = "OperatorName";
	public static final String FIELD_COLOR = "Color";
	//统计记录总数时需要用到字段名
	public static final String FIELD_COUNT = "Count";
	//按照时间倒序查询
	private static final String QUREY_BYDATE = "select * from "+VIEW_NAME+" "
			+ "where ("
			+ FIELD_EVENTSDATETIME + " between ? and ?) "
			+ "order by " + FIELD_EVENTSDATETIME+" DESC limit 30 ";
	/**
	 * Produces one row whose column is named Count, which getCountByDate and getCountByFilter read
	 * by that name.
	 */
	private static final String QUREY_COUNT_BYDATE = "select Count(*) as "+FIELD_COUNT+" from "+VIEW_NAME+" "
			+ "where ("
			+ FIELD_EVENTSDATETIME + " between ? and ?) "
			+ "order by " + FIELD_EVENTSDATETIME+" DESC limit 30 ";
	//按照时间和过滤条件倒序查询
	private static final String QUREY_BYFILTER = "select * from "+VIEW_NAME+" "
			+ "where ("
			+ FIELD_EVENTSDATETIME + " between ? and ?) and (" +FIELD_MEMO+ " like ?) "
			+ "order by " + FIELD_EVENTSDATETIME+" DESC limit 30";
	/**
	 * Adds a LIKE test on Memo; callers wrap the key in % so it can match anywhere in the text.
	 */
	private static final String QUREY_COUNT_BYFILTER = "select Count(*) as "+FIELD_COUNT+" from "+VIEW_NAME+" "
			+ "where ("
			+ FIELD_EVENTSDATETIME + " between ? and ?) and (" +FIELD_MEMO+ " like ?) ";
	//按照id查询
	private static final String QUREY_BYID = "select * from "+VIEW_NAME+" where "+FIELD_RECNUM+"=?";


	/**
	 * Locale.CHINA fixes the formatting locale. The pattern must match both the stored text and
	 * the one in setEvents, or between comparisons and parsing go wrong.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);

	/**
	 * Supplied by the caller and never closed by this class.
	 */
	SQLiteDatabase db;
	int operatorId;

	public LogEventsDaoImpl(SQLiteDatabase db, int operatorId) {
		this.db = db;
		this.operatorId = operatorId;
	}

	@Override
	public long add(LogEvents line) {
		long uid = -1;
		// 插入
		try {
			ContentValues args = new ContentValues();
			// Only the time, type, operator and memo are put, so UploadDateTime is not written
			// here.
			String sDate = df.format(line.getEventsDateTime());
			args.put(FIELD_EVENTSDATETIME, sDate);
			args.put(FIELD_EVENTSTYPEID, line.getEventsTypeId());
			args.put(FIELD_OPERATORID, line.getOperatorId());
			args.put(FIELD_MEMO, line.getMemo());
			// Returns the new rowid, or -1 when SQLite rejects the row; an exception also gives
			// -1.
			uid = db.insert(TABLE_NAME, FIELD_RECNUM, args);
			Log.i("Galsatia.db", "add LogEvents:uid" + uid);
		} catch (Exception e) {
			uid = -1;
			Log.e("Galsatia.db", "add LogEvents 增加记录失败！");
			e.printStackTrace();
		}

		return uid;
	}

	@Override
	public long delete(Date startDate, Date endDate) {
		int uid = -1;
		// 删除
		try {
			String sStartDate = df.format(startDate);
			String sEndDate = df.format(endDate);
			// between includes both ends, so events stamped exactly at startDate or endDate are
			// removed too. The result is the number of rows deleted.
			uid = db.delete(TABLE_NAME, FIELD_EVENTSDATETIME
					+ " between ? and ?", new String[] { sStartDate, sEndDate });
			Log.i("Galsatia.db", "delete LogEvents:uid=" + uid);
		} catch (Exception e) {
			uid = -1;
			Log.i("Galsatia.db", "delete LogEvents 删除记录失败！uid=" + uid);
			e.printStackTrace();
		}

		return uid;
	}
	
	@Override
	public long delete(int Id){
		int uid = -1;
		// 删除
		try {
			// Returns 1 when the id existed and 0 otherwise.
			uid = db.delete(TABLE_NAME, FIELD_RECNUM
					+ " = ?", new String[] { Integer.toString(Id) });
			Log.i("Galsatia.db", "delete LogEvents:uid=" + uid);
		} catch (Exception e) {
			uid = -1;
			Log.i("Galsatia.db", "delete LogEvents 删除记录失败！uid=" + uid);
			e.printStackTrace();
		}

		return uid;
	}
	
	@Override
	public LogEvents getById(int Id) {
		Cursor cursor = db.rawQuery(QUREY_BYID, new String[] { "" + Id });
		cursor.moveToFirst();
		// Returns null when no row has this id, because setEvents returns null for a cursor past
		// its last row.
		return setEvents(cursor);
	}

	@Override
	public List<LogEvents> getByDate(Date startDate, Date endDate) {

		List<LogEvents> mData = new ArrayList<LogEvents>();// 事件列表

		// Both bounds are formatted with df so they compare correctly against the stored text.
		String sStartDate = df.format(startDate);
		String sEndDate = df.format(endDate);
		Cursor cursor = db.rawQuery(QUREY_BYDATE, new String[] { sStartDate,
				sEndDate });
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				LogEvents e = setEvents(cursor);
				mData.add(e);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByDate,"+e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return mData;
	}
	
	@Override
	public int getCountByDate(Date startDate, Date endDate) {

		int count = 0;

		String sStartDate = df.format(startDate);
		String sEndDate = df.format(endDate);
		Cursor cursor = db.rawQuery(QUREY_COUNT_BYDATE, new String[] { sStartDate,
				sEndDate });
		try {
			cursor.moveToFirst();
		    // Count stays 0 when the query yields no row or reading fails.
		    if (!cursor.isAfterLast()) {
		    	count = cursor.getInt(cursor.getColumnIndex(FIELD_COUNT));
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getCountByDate,"+e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return count;
	}
	
	@Override
	public List<LogEvents> getByFilter(Date startDate, Date endDate, String memoKey) {

		List<LogEvents> mData = new ArrayList<LogEvents>();// 事件列表

		String sStartDate = df.format(startDate);
		String sEndDate = df.format(endDate);
		
		Cursor cursor;
		// An empty key means no filter and uses the date-only query; a null key throws
		// NullPointerException here, before any query runs.
		if(memoKey.equals("")){
			cursor = db.rawQuery(QUREY_BYDATE, new String[] { sStartDate,
					sEndDate });
		}else{
			// For example, the key door becomes %door%. Any % or _ inside the key also acts as a
			// LIKE wildcard.
			cursor = db.rawQuery(QUREY_BYFILTER, new String[] { sStartDate,
					sEndDate, "%"+memoKey+"%"});
		}
		
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				LogEvents e = setEvents(cursor);
				mData.add(e);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByFilter,"+e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return mData;
	}
	
	@Override
	public int getCountByFilter(Date startDate, Date endDate, String memoKey) {

		int count = 0;

		String sStartDate = df.format(startDate);
		String sEndDate = df.format(endDate);
		
		Cursor cursor;
		// Matches the fallback in getByFilter, so the count and the list use the same conditions
		// when the key is empty.
		if(memoKey.equals("")){
			cursor = db.rawQuery(QUREY_COUNT_BYDATE, new String[] { sStartDate,
					sEndDate });
		}else{
			cursor = db.rawQuery(QUREY_COUNT_BYFILTER, new String[] { sStartDate,
					sEndDate, "%"+memoKey+"%"});
		}
		
		try {
			cursor.moveToFirst();
		    if (!cursor.isAfterLast()) {
		    	count = cursor.getInt(cursor.getColumnIndex(FIELD_COUNT));
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getCountByFilter,"+e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return count;
	}

	/**
	 * Maps the row the cursor is on into a View_LogEvents, returned as a LogEvents, and returns
	 * null for a null cursor or one past its last row.
	 */
	private View_LogEvents setEvents(Cursor cursor) {

		View_LogEvents event = null;

		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);

		try {
			if (cursor == null)
				event = null;
			else if (!cursor.isAfterLast()) {
				event = new View_LogEvents();
				event.setRecNum(cursor.getInt(cursor
						.getColumnIndex(FIELD_RECNUM)));
				event.setEventsTypeId(cursor.getInt(cursor
						.getColumnIndex(FIELD_EVENTSTYPEID)));
				event.setOperatorId(cursor.getInt(cursor
						.getColumnIndex(FIELD_OPERATORID)));

				String sEventsDateTime = cursor.getString(cursor
						.getColumnIndex(FIELD_EVENTSDATETIME));
				// If a parse throws, the catch below logs it and the partly filled event is still
				// returned, with the fields after that point unset.
				event.setEventsDateTime(dft.parse(sEventsDateTime));

				event.setMemo(cursor.getString(cursor.getColumnIndex(FIELD_MEMO)));

				String sUploadDateTime = cursor.getString(cursor
						.getColumnIndex(FIELD_UPLOADDATETIME));
				// Parsed with the same pattern as EventsDateTime; a value in another form throws,
				// leaving the type name, operator name and color unset.
				event.setUploadDateTime(dft.parse(sUploadDateTime));
				event.setEventsTypeName(cursor.getString(cursor
						.getColumnIndex(FIELD_EVENTSTYPENAME)));
				event.setOperatorName(cursor.getString(cursor
						.getColumnIndex(FIELD_OPERATORNAME)));
				event.setColor(cursor.getInt(cursor.getColumnIndex(FIELD_COLOR)));
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "setEvents,"+e.getMessage());
			e.printStackTrace();
		}
		return event;
	}

}
