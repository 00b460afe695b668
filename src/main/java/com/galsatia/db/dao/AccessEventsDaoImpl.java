/*
 * Reads and writes access events in an Android SQLite database. add and both delete methods work
 * on the AccessEvents table, while every read goes through the View_AccessEvents view, which also
 * supplies names and a color. Dates move as strings through the shared df formatter, and setEvents
 * turns each result row into an object. The list reads return at most the 30 newest rows, but the
 * counts have no cap, so a count can exceed the list size. Errors inside the try blocks are logged
 * and become -1, 0, an empty or partial list, or null. Exceptions from df.format or rawQuery in
 * the read methods reach the caller.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.AccessEvents;
import com.galsatia.db.bean.View_AccessEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AccessEventsDaoImpl implements AccessEventsDao
{
	SQLiteDatabase db;
	int operatorId;		
	public final static int VALUE_ALL=-1;
	public final static int VALUE_LOCAL=-2;
	public final static int VALUE_NONE=-3;
	
	public static final String TABLE_NAME="AccessEvents";
	public static final String VIEW_NAME="View_AccessEvents";
	public static final String FIELD_RECNUM="RecNum";
	public static final String FIELD_MEMO="Memo";
	public static final String FIELD_OPERATORID="OperatorId";
	public static final String FIELD_EVENTSDATETIME="EventsDateTime";
	public static final String FIELD_EVENTSTYPEID="EventsTypeId";
	public static final String FIELD_COUNT="Count";
	public static final String FIELD_CARDID="CardId";
	public static final String FIELD_USERID="UserId";
	public static final String FIELD_DEVICEID="DeviceId";
	public static final String FIELD_EVENTSTYPNAME="EventsTypeName";
	public static final String FIELD_UPLOADDATETIME="UploadDateTime";
	public static final String FIELD_DEVICENAME="DeviceName";
	public static final String FIELD_USERNAME="UserName";
	public static final String FIELD_DEPARTMENTNAME="DepartmentName";
	public static final String FIELD_COLOR="Color";
	/**
	 * Every method of this object shares this instance. SimpleDateFormat keeps internal state, so
	 * it must not be used by several threads at once. The fixed-width pattern keeps text order
	 * equal to time order, which BETWEEN relies on.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);

	/**
	 * Returns the newest rows first, capped at 30; getCountByDate counts the same range without
	 * the cap.
	 */
	private static final String QUREY_BYDATE="select * from "+VIEW_NAME+" where "
			+FIELD_EVENTSDATETIME+" between ? and ? order by "+FIELD_EVENTSDATETIME+" DESC limit 30";	

	private static final String QUREY_COUNT_BYDATE="select Count(*) as "+FIELD_COUNT+" from "
				+ VIEW_NAME +" where "+FIELD_EVENTSDATETIME+" between ? and ? ";	

	/**
	 * Base text only: getByFilter appends the optional conditions, then its own order and limit.
	 */
	private static final String QUREY_BYFILTER="select * from "+VIEW_NAME+" where "
			+FIELD_EVENTSDATETIME+" between ? and ? ";

	private static final String QUREY_COUNT_BYFILTER="select Count(*) as "+FIELD_COUNT+" from "
				+ VIEW_NAME +" where "+FIELD_EVENTSDATETIME+" between ? and ? ";	

	private static final String QUREY_BYID="select * from "+VIEW_NAME+" where "
			+FIELD_RECNUM+"=? ";	

	/**
	 * The database is used as given and is never opened or closed here; the caller owns its
	 * lifetime.
	 */
	public AccessEventsDaoImpl(SQLiteDatabase db,int operatorId) 
	{
		super();
		this.db=db;
		this.operatorId=operatorId;
	}

	public long add(AccessEvents accessEvents) 
	{
		long uid = -1;
		try {
			ContentValues values = new ContentValues();

			// A null event time makes format throw, and the catch below then returns -1.
			String eventsDateTime = df.format(accessEvents.getEventsDateTime());
			values.put(FIELD_EVENTSDATETIME, eventsDateTime);
			values.put(FIELD_EVENTSTYPEID, accessEvents.getEventsTypeId());
			values.put(FIELD_CARDID, accessEvents.getCardId());
			values.put(FIELD_DEVICEID, accessEvents.getDeviceId());
			values.put(FIELD_OPERATORID, accessEvents.getOperatorId());
			values.put(FIELD_MEMO, accessEvents.getMemo());
			values.put(FIELD_USERID, accessEvents.getUserId());
			// RecNum is not put in values; insert returns the new row id, or -1 if the row could
			// not be inserted.
			uid = db.insert(TABLE_NAME, FIELD_RECNUM, values);
			Log.i("Galsatia.db", "add " + TABLE_NAME + ":uid" + uid);
		} catch (Exception e) {
			Log.e("Galsatia.db", "add " + TABLE_NAME + " 增加记录失败！");
			e.printStackTrace();
			uid = -1;
		}
		return uid;
	}

	public long delete(Date startDate,Date endDate) 
	{
		int uid = -1;
		try {
			String sStartDate = df.format(startDate);
			String sEndDate = df.format(endDate);
			// BETWEEN includes both ends, so events stamped exactly at startDate or endDate are
			// removed too. The result is the number of rows deleted.
			uid = db.delete(TABLE_NAME, FIELD_EVENTSDATETIME+" between ? and ?",
			                    new String[]{sStartDate,sEndDate});
			Log.i("Galsatia.db", "delete "+TABLE_NAME+":uid=" + uid);
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete "+TABLE_NAME+" 删除记录失败！uid=" + uid);
			e.printStackTrace();
			uid = -1;
		}
		return uid;
	}

	public long delete(int id) 
	{
		int uid = -1;
		try {
			// Returns 0, not -1, when no row has this RecNum.
			uid = db.delete(TABLE_NAME, FIELD_RECNUM + " = ?",
					new String[] { Integer.toString(id) });
			Log.i("Galsatia.db", "delete "+TABLE_NAME+":uid=" + uid);
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete "+TABLE_NAME+" 删除记录失败！uid=" + uid);
			e.printStackTrace();
			uid = -1;
		}
		return uid;
	}

	public AccessEvents getById(int id) 
	{
		Cursor cursor = db.rawQuery(QUREY_BYID, new String[] { id+"" });
		try
		{
			// With no matching row the cursor ends up past its last position, so setEvents returns
			// null.
			cursor.moveToFirst();
			return setEvents(cursor);
		}
		finally
		{
			cursor.close();
		}
	}

	public List<AccessEvents> getByDate(Date startDate,Date endDate) 
	{
		List<AccessEvents> events=new ArrayList<AccessEvents>();
		String sStartDate=df.format(startDate);
		String sEndDate=df.format(endDate);
		Cursor cursor = db.rawQuery(QUREY_BYDATE, new String[] { sStartDate, sEndDate });

		try
		{
			cursor.moveToFirst();
			// isAfterLast is true at once for an empty result, so the list stays empty.
			while (!cursor.isAfterLast())
			{
				// A row that fails partway through conversion is still added, partially filled,
				// because setEvents catches its own errors.
				AccessEvents event = setEvents(cursor);
				events.add(event);
				cursor.moveToNext();
			}
		}
		catch (Exception e) 
		{
			Log.e("Galsatia.db", "getByDate,"+e.getMessage());
			e.printStackTrace();
		} 
		finally 
		{
			cursor.close();
		}

		return events;
	}

	public int getCountByDate(Date startDate, Date endDate) 
	{
		int count= 0;
		String sStartDate=df.format(startDate);
		String sEndDate=df.format(endDate);

		Cursor cursor = db.rawQuery(QUREY_COUNT_BYDATE, new String[] { sStartDate, sEndDate });

		try
		{
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) 
			{
				// Count(*) always yields exactly one row, so this branch runs whenever the query
				// succeeds.
				count = cursor.getInt(cursor.getColumnIndex(FIELD_COUNT));
			}
		} 
		catch (Exception e) 
		{
			Log.e("Galsatia.db", "getCountByDate,"+e.getMessage());
			e.printStackTrace();
		} 
		finally 
		{
			cursor.close();
		}

		return count;


	}

	public List<AccessEvents> getByFilter(Date startDate,Date endDate,long cardId,int doorId,int userId) 
	{
		List<AccessEvents> events=new ArrayList<AccessEvents>();
		String sStartDate=df.format(startDate);
		String sEndDate=df.format(endDate);

		StringBuilder sql=new StringBuilder(QUREY_BYFILTER);
		// Has room for the two dates plus at most three optional filters; args is then cut to the
		// i values actually used.
		String[] str=new String[5];
		int i=0;
		str[i++]=sStartDate;
		str[i++]=sEndDate;
		// Any value of zero or below, such as VALUE_ALL, leaves that filter out, and doorId is
		// matched against DeviceId. Example: cardId 0, doorId 5 and userId 7 append DeviceId=? and
		// UserId=? and give args {start, end, "5", "7"}.
		if(cardId>0)
		{
			sql.append(" and "+FIELD_CARDID+"=?");
			str[i++]=cardId+"";
		}
		if(doorId>0)
		{
			sql.append(" and "+FIELD_DEVICEID+"=?");
			str[i++]=doorId+"";
		}
		if(userId>0)
		{
			sql.append(" and "+FIELD_USERID+"=?");
			str[i++]=userId+"";
		}
		// Appended after all conditions, because ORDER BY and LIMIT must follow the WHERE clause.
		sql.append(" order by "+FIELD_EVENTSDATETIME+" DESC limit 30");

		String[] args=new String[i];
		System.arraycopy(str, 0, args, 0, i);

		Cursor cursor = db.rawQuery(sql.toString(), args);

		try
		{
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				AccessEvents event = setEvents(cursor);
				events.add(event);
				cursor.moveToNext();
			}
		}
		catch (Exception e) 
		{
			Log.e("Galsatia.db", "getByFilter,"+e.getMessage());
			e.printStackTrace();
		} 
		finally 
		{
			cursor.close();
		}

		return events;


	}

	public int getCountByFilter(Date startDate,Date endDate,long cardId,int doorId,int userId) 
	{
		int count= 0;
		String sStartDate=df.format(startDate);
		String sEndDate=df.format(endDate);

		StringBuilder sql=new StringBuilder(QUREY_COUNT_BYFILTER);
		String[] str=new String[5];
		int i=0;
		str[i++]=sStartDate;
		str[i++]=sEndDate;
		if(cardId>0)
		{
			sql.append(" and "+FIELD_CARDID+"=?");
			str[i++]=cardId+"";
		}
		if(doorId>0)
		{
			sql.append(" and "+FIELD_DEVICEID+"=?");
			str[i++]=doorId+"";
		}
		if(userId>0)
		{
			sql.append(" and "+FIELD_USERID+"=?");
			str[i++]=userId+"";
		}
		// There is no order or limit here, so this counts every match while getByFilter lists at
		// most 30; both must append the same conditions.
		String[] args=new String[i];
		System.arraycopy(str, 0, args, 0, i);

		Cursor cursor = db.rawQuery(sql.toString(), args);

		try
		{
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				count = cursor.getInt(cursor.getColumnIndex(FIELD_COUNT));
				cursor.moveToNext();
			}
		}  
		catch (Exception e) 
		{
			Log.e("Galsatia.db", "getCountByFilter,"+e.getMessage());
			e.printStackTrace();
		} 
		finally 
		{
			cursor.close();
		}

		return count;


	}

	/**
	 * Maps the cursor's current row to a View_AccessEvents, which callers use as an AccessEvents;
	 * it does not move the cursor. Returns null for a null cursor or one past its last row.
	 */
	private View_AccessEvents setEvents(Cursor cursor)
	{
		View_AccessEvents event=null;

		if(cursor==null)
			return event;

		try
		{
			if (!cursor.isAfterLast()) 
			{
				event = new View_AccessEvents();
				event.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				event.setEventsTypeId(cursor.getInt(cursor.getColumnIndex(FIELD_EVENTSTYPEID)));
				event.setCardId(cursor.getInt(cursor.getColumnIndex(FIELD_CARDID)));
				event.setDeviceId(cursor.getInt(cursor.getColumnIndex(FIELD_DEVICEID)));
				event.setOperatorId(cursor.getInt(cursor.getColumnIndex(FIELD_OPERATORID)));

				String sEventsDateTime = cursor.getString(cursor.getColumnIndex(FIELD_EVENTSDATETIME));
				// A date string not in df's pattern makes parse throw. The event built so far,
				// with its later fields unset, is still returned.
				event.setEventsDateTime(df.parse(sEventsDateTime));

				event.setMemo(cursor.getString(cursor.getColumnIndex(FIELD_MEMO)));
				event.setUserId(cursor.getInt(cursor.getColumnIndex(FIELD_USERID)));

				String sUploadDateTime = cursor.getString(cursor.getColumnIndex(FIELD_UPLOADDATETIME));
				// UploadDateTime is read from the view, but add never writes it.
				event.setUploadDateTime(df.parse(sUploadDateTime));

				event.setUserName(cursor.getString(cursor.getColumnIndex(FIELD_USERNAME)));
				event.setDepartmentName(cursor.getString(cursor.getColumnIndex(FIELD_DEPARTMENTNAME)));
				event.setEventsTypeName(cursor.getString(cursor.getColumnIndex(FIELD_EVENTSTYPNAME)));
				event.setDeviceName(cursor.getString(cursor.getColumnIndex(FIELD_DEVICENAME)));
				event.setColor(cursor.getInt(cursor.getColumnIndex(FIELD_COLOR)));
			}
		} 
		catch (Exception e) 
		{
			Log.e("Galsatia.db", "setEvents,"+e.getMessage());
			e.printStackTrace();
		} 
		
		return event;
	}




}
