/*
 * Stores time schedules in SQLite, each as a base Object row joined to a TimeZone row, with its
 * interval rows held through TimeIntrDaoImpl. The add, edit and delete methods each run the base
 * Object step through the superclass, then the schedule and interval step, then queue a download
 * record per panel and write a log event. All of this runs inside one transaction that commits
 * only if every step succeeds. The read methods turn joined cursor rows into TimeZone objects and
 * load their intervals with the same database and operator.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.DownloadTemp;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.TimeIntr;
import com.galsatia.db.bean.TimeZone;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneDaoImpl extends ObjectDaoImpl {

	public static final String TABLE_NAME = "TimeZone";
	public static final String FIELD_TZNUM = "TZNum";
	private static final String QUREY_BYID = "select * from " + TABLE_NAME + " inner join Object on TimeZone.RecNum=Object.RecNum where TimeZone.RecNum=?";
	private static final String QUREY_ALL = "select * from " + TABLE_NAME + " inner join Object on TimeZone.RecNum=Object.RecNum order by TZNum ";
	/**
	 * TZNum>2 leaves out the schedules numbered 1 and 2, so only user-defined schedules are
	 * returned.
	 */
	private static final String QUREY_ALLBYDEFINE = "select * from " + TABLE_NAME + " inner join Object on TimeZone.RecNum=Object.RecNum where TZNum>2 order by TZNum ";
	private static final String QUREY_ALL_SIMPLE = "select RecNum,TZNum from " + TABLE_NAME + " order by TZNum";
	
	public static final int TZ_NEVER=100;
	public static final int TZ_ALWAYS=101;
	/**
	 * add always writes exactly this many interval rows per schedule, padding with blank ones.
	 */
	public static final int MAX_TIMEINTR=6;
	/**
	 * 构造函数
	 * 
	 * @param db数据对象
	 * @param operatorId操作人ID
	 */
	public TimeZoneDaoImpl(SQLiteDatabase db, int operatorId) {
		super(db, operatorId);
	}

	/**
	* @Title: add
	* @Description: 增加时间计划
	* @param obj 时间计划 TimeZone,ObjectT
	* @return 最后插入的行Id，或负数表示错误
	 */
	@Override
	public long add(ObjectT obj) {
		TimeZone tz=(TimeZone)obj;
		long uid=-1;
		db.beginTransaction();
		try {
			// The same subtype id, 2004, is written on the download records in addDownloadTemp.
			tz.setObjectSubTypeId(2004);
			tz.setActive(true);
			// Any TZNum the caller set is replaced with the lowest free number, read inside this
			// transaction.
			tz.setTZNum(getTZNum());
			uid = super.add(tz);//添加Object
			// Returning early skips setTransactionSuccessful, so endTransaction in finally rolls
			// back the whole add.
			if (uid < 0){
				return uid;
			}
			ContentValues values = new ContentValues();
			values.put("RecNum", tz.getRecNum());
			values.put("TZNum", tz.getTZNum());

			uid = db.insert(TABLE_NAME, "RecNum", values);
			Log.i("Galsatia.db","add " + TABLE_NAME + ":uid" + String.valueOf(uid));
			// The row id from the TimeZone insert becomes the parent key written on each interval.
			int tzDvcId=(int)uid;
			List<TimeIntr> tcs=tz.getTimeIntrs();
			//增加TimeIntr
			TimeIntrDaoImpl timeIntrDaoImpl = new TimeIntrDaoImpl(db, operatorId);
			//强制增加6记录，不足部分可以为空白
			for (int i = 0; i < MAX_TIMEINTR; i++) {
				TimeIntr timeIntr=null;
				// For example, with 2 supplied intervals, slots 0 and 1 use them and slots 2 to 5
				// get new blank TimeIntr objects; any intervals past the sixth are ignored.
				if(i<tcs.size()){
					timeIntr=tcs.get(i);
				}else{
					timeIntr=new TimeIntr();
				}
				timeIntr.setTZDvcId(tzDvcId);
				// The slot index overwrites any InterNum the caller set, so the numbers run 0 to
				// 5.
				timeIntr.setInterNum(i);
				uid = timeIntrDaoImpl.add(timeIntr);
				if (uid < 0) {
					Log.e("Galsatia.db","add TimeIntr 增加记录失败！");
					return uid;
				}
			}
			//add Download
			addDownloadTemp();	
			String memo = tz.toStringMemo();
			long logId = addLogEvents(506,memo);
			if (logId < 0){
				// A failed log write returns its negative id, and the add rolls back.
				uid = (int) logId;
				return uid ;
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("Galsatia.db","add " + TABLE_NAME + " 增加记录失败！");
			e.printStackTrace();
			// Any exception rolls back every insert made so far and reports -1.
			uid = -1;
		} finally {
			db.endTransaction();
		}
		return uid;
	}

	/**
	* @Title: edit
	* @Description: 编辑时间计划
	* @param obj 时间计划 TimeZone,ObjectT
	* @return 最后编辑的结果，或负数表示错误
	 */

	@Override
	public int edit(ObjectT obj) {
		TimeZone tz=(TimeZone)obj;
		int uid=-1;
		db.beginTransaction();
		try {
			tz.setObjectSubTypeId(2004);
			tz.setActive(true);
			uid = super.edit(tz);
			if (uid < 0)
				return uid;
			//edit TimeIntr
			List<TimeIntr> tcs=tz.getTimeIntrs();
			// Only the supplied intervals are edited; nothing here adds or removes rows to keep
			// six.
			for (TimeIntr tcc : tcs) {
				TimeIntrDaoImpl timeIntrDaoImpl = new TimeIntrDaoImpl(db, operatorId);
				uid = timeIntrDaoImpl.edit(tcc);
				if (uid < 0) {
					Log.e("Galsatia.db","edit TimeTime 编辑记录失败！");
					return uid;
				}
			}
			//add Download
			addDownloadTemp();	
			String memo = tz.toStringMemo();
			long logId = addLogEvents(507,memo);
			if (logId < 0) {
				uid = (int) logId;
				return uid;
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("Galsatia.db","edit " + TABLE_NAME + " 编辑记录失败！");
			e.printStackTrace();
			uid = -1;
		} finally {
			db.endTransaction();
		}
		return uid;
	}

	/**
	* @Title: delete
	* @Description: 删除时间计划
	* @param objId 时间计划id RecNum
	* @return 删除结果，或负数表示错误
	 */
	@Override
	public int delete(int objId) {
		int uid = -1;
		db.beginTransaction();
		try {
			// The schedule is loaded before deletion because the log memo needs it; if no row
			// matches, tz is null, the memo call throws, and the catch rolls back and returns -1.
			TimeZone tz=(TimeZone)getById(objId);
			
			// The child TimeIntr rows are left in place.
			uid = db.delete(TABLE_NAME, "RecNum=?", new String[]{objId + ""});//子表TimeIntr不删除
			Log.i("Galsatia.db","delete " + TABLE_NAME + ":uid=" + String.valueOf(uid));
			// The result returned is the superclass delete count, not the TimeZone row count.
			uid = super.delete(objId);
			//add Download
			addDownloadTemp();	
			String memo = tz.toStringMemo();
			long logId = addLogEvents(508,memo);
			if (logId < 0) {
				uid = (int) logId;
				return uid;
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("Galsatia.db","delete " + TABLE_NAME + " 删除记录失败！uid="+uid);
			e.printStackTrace();
			uid = -1;
		} finally {
			db.endTransaction();
		}
		return uid;
	}

	/**
	* @Title: getAllByDefine
	* @Description: 获取所有自订义时间计划，除：无限制和 任意时间 内置
	* @return list
	 */
	public List<ObjectT> getAllByDefine() {
		List<ObjectT> tzs = new ArrayList<ObjectT>();
		Cursor cur = db.rawQuery(QUREY_ALLBYDEFINE, null);
		try {
			// On an empty result the cursor is already after the last row, so the loop never runs
			// and an empty list is returned; an exception partway through returns the rows read so
			// far.
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				TimeZone tz =setTimeZone(cur);
				tzs.add(tz);
				cur.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db","getAllByDefine," + e.getMessage());
			e.printStackTrace();
		} finally {
			cur.close();
		}
		return tzs;
	}	
	/**
	* @Title: getAll
	* @Description: 获取所有时间计划
	* @return list
	 */
	@Override
	public List<ObjectT> getAll() {
		List<ObjectT> tzs = new ArrayList<ObjectT>();
		Cursor cur = db.rawQuery(QUREY_ALL, null);
		try {
			// Same loop as getAllByDefine, but over every schedule, including numbers 1 and 2.
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				TimeZone tz =setTimeZone(cur);
				tzs.add(tz);
				cur.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db","getAll," + e.getMessage());
			e.printStackTrace();
		} finally {
			cur.close();
		}
		return tzs;
	}

	/**
	* @Title: setTimeZone
	* @Description: Cursor to TimeZone
	* @param cur Cursor
	* @return 时间TimeZone
	 */
	private TimeZone setTimeZone( Cursor cur) {
		TimeZone tz = null;
		// Returns null when the cursor is past the end; the list loops only call it on a valid
		// row.
		if (!cur.isAfterLast()) {
			tz = new TimeZone();
			tz.setRecNum(cur.getInt(cur.getColumnIndex("RecNum")));
			tz.setName(cur.getString(cur.getColumnIndex("Name")));
			tz.setActive(cur.getInt(cur.getColumnIndex("IsActive")) > 0);
			tz.setObjectSubTypeId(cur.getInt(cur.getColumnIndex("ObjectSubTypeId")));
			tz.setName(cur.getString(cur.getColumnIndex("Name")));
			tz.setTZNum(cur.getInt(cur.getColumnIndex("TZNum")));
			//时间段,单独查询;
			TimeIntrDaoImpl timeIntrDaoImpl = new TimeIntrDaoImpl(db, operatorId);
			// Each mapped row costs one extra query to load its intervals.
			List<TimeIntr> tcs=timeIntrDaoImpl.getByTZId(tz.getRecNum());
			tz.setTimeIntrs(tcs);
		}		
		return tz;
	}

	/**
	* @Title: getById
	* @Description: 通过时间计划Id获取子表相关信息
	* @param objId 时间计划 RecNum
	* @return 时间计划
	 */
	@Override
	public ObjectT getById(int objId) {
		TimeZone tz = null;
		Cursor cur = db.rawQuery(QUREY_BYID, new String[] { objId + "" });
		try {
			cur.moveToFirst();
			if (!cur.isAfterLast()) {
				// Unlike setTimeZone, only RecNum, Name and TZNum are read here; the active flag
				// and subtype are not set.
				tz = new TimeZone();
				tz.setRecNum(cur.getInt(cur.getColumnIndex("RecNum")));
				tz.setName(cur.getString(cur.getColumnIndex("Name")));
				tz.setTZNum(cur.getInt(cur.getColumnIndex("TZNum")));
				TimeIntrDaoImpl timeIntrDaoImpl = new TimeIntrDaoImpl(db, operatorId);
				List<TimeIntr> tcs=timeIntrDaoImpl.getByTZId(objId);
				tz.setTimeIntrs(tcs);
			}
		} catch (Exception e) {
			Log.e("Galsatia.db","getById," + e.getMessage());
			e.printStackTrace();
		} finally {
			cur.close();
		}
		return tz;
	}
	
	/**
	* @Title: getTZNum
	* @Description: 获取第一个未使用的TZNum，从1开始；
	* @return int
	 */
	public int getTZNum() {
		int tzNum = 1;
		Cursor cur = db.rawQuery(QUREY_ALL_SIMPLE, null);
		try {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				int  num = cur.getInt(cur.getColumnIndex("TZNum"));
				// The rows come in ascending TZNum order, so the first gap is found. For stored 1,
				// 2, 4, the check fails at 4 while tzNum is 3, so it returns 3. For 1, 2, 3 it
				// returns 4, and for no rows it returns 1.
				if(tzNum!=num){
					return tzNum;
				}
				tzNum++;
				cur.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db","getTZNum," + e.getMessage());
			e.printStackTrace();
		} finally {
			cur.close();
		}
		return tzNum;
	}	
	
	/**
	* @Title: addDownloadTemp
	* @Description: 增加TZ,通知下载缓冲中的记录；
	 */
	private void addDownloadTemp(){
		DownloadTempDaoImpl downloadTempDaoImpl = new DownloadTempDaoImpl(db, operatorId);
		PanelDaoImpl panelDaoImpl = new PanelDaoImpl(db, operatorId);
		// One download record is queued per panel, so with no panels nothing is queued. It shares
		// the caller's database and so the caller's transaction.
		List<ObjectT> panels=panelDaoImpl.getAll();
		for (ObjectT obj : panels) {
			DownloadTemp downloadtemp=new DownloadTemp();
			downloadtemp.setPanelDvcId(obj.getRecNum());
			downloadtemp.setObjectSubTypeId(2004);
			downloadTempDaoImpl.add(downloadtemp);
		}
	}
}
