/*
 * Reads and edits rows of the EventsType table and records each edit as a log event. edit updates
 * Name and Color inside a transaction and then calls addLogEvents. addLogEvents writes through a
 * LogEventsDaoImpl built on the same database handle and operator id, so the log row belongs to
 * that transaction. getAll and getById map the five named fields onto EventsType objects.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.EventsType;
import com.galsatia.db.bean.LogEvents;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventsTypeDaoImpl implements EventsTypeDao{
	SQLiteDatabase db;
	/**
	 * Stamped on every log event this DAO writes.
	 */
	int operatorId;

	private static final String QUREY_BYID = "select * from EventsType where EventsType.RecNum=?";//根据ID号选取
	private static final String QUREY_ALL = "select * from EventsType ";//选取所有数据
	
	public static final String TABLE_NAME = "EventsType";// 表名
	public static final String FIELD_RECNUM = "RecNum";// 字段名
	public static final String FIELD_NAME = "Name";// 字段名
	public static final String FIELD_TYPEID = "TypeId";// 字段名
	public static final String FIELD_OBJECTSUBTYPEID = "ObjectSubTypeId";// 字段名
	public static final String FIELD_COLOR = "Color";// 字段名
	
	public EventsTypeDaoImpl(SQLiteDatabase db, int operatorId) {
		this.db = db;
		this.operatorId = operatorId;

	}

	@Override
	public int edit(EventsType eventstype) {
		db.beginTransaction();//开启数据库事务以回滚
		int uid = -1;
		try {
			ContentValues cv = new ContentValues();
			cv.put(FIELD_NAME, eventstype.getName());
			cv.put(FIELD_COLOR, eventstype.getColor());
			// Only Name and Color are written, so TypeId and ObjectSubTypeId keep their stored
			// values. uid is the number of rows updated, 0 if the RecNum does not exist.
			uid = db.update(TABLE_NAME, cv, FIELD_RECNUM+"="+eventstype.getRecNum(), null);
			Log.i("Galsatia.db", "edit EventsType:uid" + uid);
			String memo = eventstype.toStringMemo();
			long logId = addLogEvents(513,memo);//添加日志信息
			// Only a negative log id skips setTransactionSuccessful and rolls the update back. A
			// log id of 0, which addLogEvents logs as a failure, still lets the edit commit.
			if(logId<0)return (int) logId;
			db.setTransactionSuccessful();//修改成功则标记事务成功以提交
		} catch (Exception e) {
			Log.e("Galsatia.db", "edit EventsType 编辑记录失败！");
			uid=-1;
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		return uid;
	}
	/**
	 * Returns the new log row's id. The event time comes from the system clock at the moment of
	 * the call, not from the edited row.
	 */
	protected long addLogEvents(int eventstypeid,String memo) {
		// 记录日志
		LogEventsDaoImpl logEventsDao = new LogEventsDaoImpl(db,operatorId);
		LogEvents logEvents = new LogEvents();
		logEvents.setEventsDateTime(new Date(System.currentTimeMillis()));
		logEvents.setEventsTypeId(eventstypeid);
		logEvents.setOperatorId(operatorId);
		logEvents.setMemo(memo);
		long uid = logEventsDao.add(logEvents);
		if (uid > 0) {
			Log.i("Galsatia.db", "add LogEvent success:uid" + uid);
		} else {
			Log.e("Galsatia.db", "add LogEvent failure:uid" + uid);
		}
		return uid;
	}
	
	@Override
	public List<EventsType> getAll() {
		List<EventsType> eventstypes = new ArrayList<EventsType>();
		Cursor cursor = db.rawQuery(QUREY_ALL, null);
		try {
			cursor.moveToFirst();
			// Each row becomes one EventsType. On an exception the list gathered so far is
			// returned, and finally still closes the cursor.
			while (!cursor.isAfterLast()) {
				EventsType eventstype = new EventsType();
				eventstype.setRecNum(cursor.getInt(cursor
						.getColumnIndex(FIELD_RECNUM)));
				eventstype.setName(cursor.getString(cursor
						.getColumnIndex(FIELD_NAME)));
				eventstype.setTypeId(cursor.getInt(cursor
						.getColumnIndex(FIELD_TYPEID)));
				eventstype.setObjectSubTypeId(cursor.getInt(cursor
						.getColumnIndex(FIELD_OBJECTSUBTYPEID)));
				eventstype.setColor(cursor.getInt(cursor
						.getColumnIndex(FIELD_COLOR)));
				
				eventstypes.add(eventstype);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getAll" + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return eventstypes;
	}

	@Override
	public EventsType getById(int recNum) {
		// Stays null when no row has this RecNum or the read fails.
		EventsType eventstype = null;
		Cursor cursor = db.rawQuery(QUREY_BYID, new String[] { "" + recNum });
		try {
			cursor.moveToFirst();
			// Like getAll, Color is read here, so the returned object carries the stored
			// color.
			if (!cursor.isAfterLast()) {
				eventstype = new EventsType();
				//设置数据
				eventstype.setRecNum(cursor.getInt(cursor
						.getColumnIndex(FIELD_RECNUM)));
				eventstype.setName(cursor.getString(cursor
						.getColumnIndex(FIELD_NAME)));
				eventstype.setTypeId(cursor.getInt(cursor
						.getColumnIndex(FIELD_TYPEID)));
				eventstype.setObjectSubTypeId(cursor.getInt(cursor
						.getColumnIndex(FIELD_OBJECTSUBTYPEID)));
				eventstype.setColor(cursor.getInt(cursor
						.getColumnIndex(FIELD_COLOR)));
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getById" + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return eventstype;
	}


}
