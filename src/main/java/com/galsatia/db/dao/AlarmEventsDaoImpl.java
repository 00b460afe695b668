/*
 * Stores and reads alarm event rows in SQLite: add and both deletes write to the AlarmEvents
 * table, while every read queries the View_AlarmEvents view, which also supplies event type name,
 * device name and color. Dates become fixed-pattern text through the shared df formatter, both
 * when stored and when used as range bounds, and setEvents parses that text back, so storage,
 * queries and parsing depend on one pattern. List reads return at most the 30 newest rows, while
 * the count reads apply the same ranges with no limit, so a total can exceed the list size.
 */
package com.galsatia.db.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.AlarmEvents;
import com.galsatia.db.bean.View_AlarmEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmEventsDaoImpl implements AlarmEventsDao {
	/**
	 * Database handle supplied by the caller; every method uses it directly and none opens or
	 * closes it.
	 */
	SQLiteDatabase db;
	int operatorId;
	
	public static final String TABLE_NAME="AlarmEvents";
	public static final String VIEW_NAME="View_AlarmEvents";
	public static final String FIELD_RECNUM="RecNum";
	public static final String FIELD_EVENTSDATETIME="EventsDateTime";
	public static final String FIELD_EVENTSTYPEID="EventsTypeId";
	public static final String FIELD_DEVICEID="DeviceId";
	public static final String FIELD_OPERATORID="OperatorId";
	public static final String FIELD_MEMO="Memo";
	public static final String FIELD_UPLOADDATETIME="UploadDateTime";	
	
	/**
	 * These view-only columns and the Count alias are read back by queries but never written by
	 * add.
	 */
	public static final String FIELD_EVENTSTYPENAME="EventsTypeName";
	public static final String FIELD_DEVICENAME="DeviceName";
	public static final String FIELD_COLOR="Color";
	public static final String FIELD_OPERATORNAME="OperatorName";
	public static final String FIELD_COUNT="Count";
	
	/**
	 * BETWEEN includes both bounds and compares formatted text; the zero-padded year-to-second
	 * pattern makes text order match time order.
	 */
	private static final String QUREY_BYDATE="select * from "+VIEW_NAME+" where "+FIELD_EVENTSDATETIME+" between ? and ? order by EventsDateTime DESC limit 30";
	private static final String QUREY_COUNT_BYDATE="select Count(*) as "+FIELD_COUNT+" from "+VIEW_NAME+" where "+FIELD_EVENTSDATETIME+" between ? and ?  ";
	private static final String QUREY_BYFILTER="select * from "+VIEW_NAME+" where "+FIELD_EVENTSDATETIME+" between ? and ? and "+FIELD_DEVICEID+"=? order by EventsDateTime DESC limit 30";
	private static final String QUREY_COUNT_BYFILTER="select Count(*) as "+FIELD_COUNT+" from "+VIEW_NAME+" where "+FIELD_EVENTSDATETIME+" between ? and ? and "+FIELD_DEVICEID+"=? ";
	private static final String QUREY_BYID="select * from "+VIEW_NAME+" where "+FIELD_RECNUM+"=?";

	
	public AlarmEventsDaoImpl(SQLiteDatabase db,int operatorId) {
		this.db=db;
		this.operatorId=operatorId;
	}
	
	/**
	 * Shared by writes, range bounds and parsing; rows stored under a different pattern would no
	 * longer compare or parse correctly.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat df = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	@Override
	public	long add(AlarmEvents  alarmEvents) {
		long uid=-1;
		try{
			ContentValues values = new ContentValues();
			// Only second-resolution text is stored, so milliseconds in the Date are lost.
			String eventsDateTime=df.format(alarmEvents.getEventsDateTime());
			values.put(FIELD_EVENTSDATETIME, eventsDateTime);
			values.put(FIELD_EVENTSTYPEID,alarmEvents.getEventsTypeId());
			values.put(FIELD_DEVICEID,alarmEvents.getDeviceId());
			values.put(FIELD_OPERATORID,alarmEvents.getOperatorId());
			values.put(FIELD_MEMO,alarmEvents.getMemo());
			// insert returns the new row id, or -1 when SQLite rejects the row; RecNum is named to
			// receive NULL only if values were empty, which the puts above prevent.
			uid = db.insert(TABLE_NAME,FIELD_RECNUM, values);
			Log.i("Galsatia.db","add AlarmEvents:uid"+uid);			
		}catch (Exception e) {
			Log.e("Galsatia.db","add AlarmEvents 增加记录失败！");
			// Any exception, such as a null alarmEvents or event date, gives the same -1 as a
			// rejected insert.
			uid=-1;
			e.printStackTrace();
		}
		return uid;
	}
	
	/* (non-Javadoc)
	 * @see com.galsatia.db.dao.AlarmEventsDao#delete(java.util.Date, java.util.Date)
	 */
	@Override
	public	long delete(Date start,Date end){
		int uid=-1;
		try{
			String sStartDate=df.format(start);
			String sEndDate=df.format(end);
			// The result is a count of removed rows, not an id: 0 means nothing fell in the
			// inclusive range, -1 means an exception.
			uid = db.delete(TABLE_NAME,"EventsDateTime between ? and ?", new String[]{sStartDate,sEndDate});
			Log.i("Galsatia.db","delete AlarmEvents:uid="+uid);
		}catch(Exception e){
			Log.i("Galsatia.db", "delete AlarmEvents 删除记录失败！uid=" + uid);
			uid=-1;
			e.printStackTrace();
		}
		return uid;
	}
	
	/* (non-Javadoc)
	 * @see com.galsatia.db.dao.AlarmEventsDao#delete(int)
	 */
	@Override
	public	long delete(int recNum){
		int uid=-1;
		try{
			// The result is the number of rows removed, 0 when no row has this RecNum.
			uid= db.delete(TABLE_NAME,"RecNum =?", new String[] {Integer.toString(recNum)});
			Log.i("Galsatia.db","delete AlarmEvents:uid="+uid);			
		}catch(Exception e){
			Log.e("Galsatia.db", "delete AlarmEvents 删除记录失败！uid=" + uid);
			uid=-1;
			e.printStackTrace();
		}
		return uid;
	}
	

	
	/* (non-Javadoc)
	 * @see com.galsatia.db.dao.AlarmEventsDao#getById(int)
	 */
	@Override
	public	AlarmEvents getById(int Id){
		// With no match, moveToFirst leaves the cursor after its end and setEvents returns null,
		// so callers must handle null; finally still closes the cursor.
		Cursor cursor = db.rawQuery(QUREY_BYID,new String[]{""+Id});
		try{
			cursor.moveToFirst();	
			return setEvents(cursor);
		}finally{
			cursor.close();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.galsatia.db.dao.AlarmEventsDao#getByDate(java.util.Date, java.util.Date)
	 */
	@Override
	public	List<AlarmEvents> getByDate(Date start,Date end) {
		List<AlarmEvents> events = new ArrayList<AlarmEvents>();
		String sStartDate=df.format(start);
		String sEndDate=df.format(end);
		// The query runs before the try, so its errors reach the caller, while errors while
		// reading rows are logged and the rows collected so far are returned.
		Cursor cursor = db.rawQuery(QUREY_BYDATE,new String[]{sStartDate,sEndDate});
		try{
			cursor.moveToFirst();
			// An empty result starts past the end, so the list comes back empty.
			while (!cursor.isAfterLast()) {
				AlarmEvents e = setEvents(cursor);
				events.add(e);
				cursor.moveToNext();
			}
		}catch(Exception er){
			Log.e("Galsatia.db","getByDate,"+er.getMessage());
			er.printStackTrace();			
		}finally{
			cursor.close();
		}			
		return events;
	}
	
	/* (non-Javadoc)
	 * @see com.galsatia.db.dao.AlarmEventsDao#getCountByDate(java.util.Date, java.util.Date)
	 */
	@Override
	public	int getCountByDate(Date start,Date end) {
		int count = 0;
		String sStartDate=df.format(start);
		String sEndDate=df.format(end);
		Cursor cursor = db.rawQuery(QUREY_COUNT_BYDATE,new String[]{sStartDate,sEndDate});
		try{
			cursor.moveToFirst();
			// COUNT(*) yields one row even with no matches, giving 0; the check only guards an
			// empty cursor.
			if (!cursor.isAfterLast()) {
				count=cursor.getInt(cursor.getColumnIndex(FIELD_COUNT));
			}
		}catch(Exception er){
			Log.e("Galsatia.db","getCountByDate,"+er.getMessage());
			er.printStackTrace();
		}finally{
			cursor.close();
		}

		return count;
	}
	
	/* (non-Javadoc)
	 * @see com.galsatia.db.dao.AlarmEventsDao#getByFilter(java.util.Date, java.util.Date, int)
	 */
	@Override
	public	List<AlarmEvents> getByFilter(Date start,Date end,int dvcId){
		List<AlarmEvents> events = new ArrayList<AlarmEvents>();
		String sStartDate=df.format(start);
		String sEndDate=df.format(end);
		Cursor cursor;
		// A dvcId of zero or less means no device filter: 0 runs the date-only query, while 5
		// binds "5" as the third parameter.
		if (dvcId<=0){
			cursor = db.rawQuery(QUREY_BYDATE,new String[]{sStartDate,sEndDate});
		}else{
			cursor = db.rawQuery(QUREY_BYFILTER,new String[]{sStartDate,sEndDate,""+dvcId});
		}
		try{
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AlarmEvents e = setEvents(cursor);
				events.add(e);
				cursor.moveToNext();
			}
		}catch(Exception er){
			Log.e("Galsatia.db","getByFilter,"+er.getMessage());
			er.printStackTrace();			
		}finally{
			cursor.close();
		}
		return events;
	}
	
	/* (non-Javadoc)
	 * @see com.galsatia.db.dao.AlarmEventsDao#getCountByFilter(java.util.Date, java.util.Date, int)
	 */
	@Override
	public	int getCountByFilter(Date start,Date end,int dvcId) {
		int count = 0;
		String sStartDate=df.format(start);
		String sEndDate=df.format(end);
		Cursor cursor;
		// Same device rule as getByFilter, so a count and its list select the same rows, apart
		// from the list's 30-row limit.
		if (dvcId<=0){
			cursor = db.rawQuery(QUREY_COUNT_BYDATE,new String[]{sStartDate,sEndDate});
		}else{
			cursor = db.rawQuery(QUREY_COUNT_BYFILTER,new String[]{sStartDate,sEndDate,""+dvcId});	
		}

		try{
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				count=cursor.getInt(cursor.getColumnIndex(FIELD_COUNT));
			}
		}catch(Exception er){
			Log.e("Galsatia.db","getCountByFilter,"+er.getMessage());
			er.printStackTrace();
		}finally{
			cursor.close();
		}

		return count;
	}
	
	
	/**
	 * Maps the cursor's current row without moving it, so callers advance the cursor; the
	 * View_AlarmEvents result is what getById returns as an AlarmEvents.
	 */
	private View_AlarmEvents setEvents(Cursor cursor){
		if (cursor == null) return null;
		View_AlarmEvents e = null;
		try {
			// A cursor already past its last row gives null.
			if (!cursor.isAfterLast()) {
				e= new View_AlarmEvents();
				e.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				e.setEventsTypeId(cursor.getInt(cursor.getColumnIndex(FIELD_EVENTSTYPEID)));
				e.setDeviceId(cursor.getInt(cursor.getColumnIndex(FIELD_DEVICEID)));
				e.setOperatorId(cursor.getInt(cursor.getColumnIndex(FIELD_OPERATORID)));
				String sEventsDateTime=cursor.getString(cursor.getColumnIndex(FIELD_EVENTSDATETIME));
				e.setEventsDateTime(df.parse(sEventsDateTime));
				e.setMemo(cursor.getString(cursor.getColumnIndex(FIELD_MEMO)));
				String sUploadDateTime=cursor.getString(cursor.getColumnIndex(FIELD_UPLOADDATETIME));
				// add never writes UploadDateTime; text that df cannot parse ends the mapping
				// through the catch below, leaving the remaining view fields unset.
				e.setUploadDateTime(df.parse(sUploadDateTime));
				e.setEventsTypeName(cursor.getString(cursor.getColumnIndex(FIELD_EVENTSTYPENAME)));
				e.setDeviceName(cursor.getString(cursor.getColumnIndex(FIELD_DEVICENAME)));
				e.setColor(cursor.getInt(cursor.getColumnIndex(FIELD_COLOR)));
			}
		}catch(Exception er){
        	Log.e("Galsatia.db","setEvents,"+er.getMessage());
        	er.printStackTrace();			
		}
		return e;
	}
	
}
