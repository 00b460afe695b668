/*
 * Stores each holiday as a row in the Holiday table, paired by RecNum with a row in the shared
 * Object table that the superclass writes. Add, edit and delete each run in one database
 * transaction. That transaction writes both rows, queues a DownloadTemp entry per panel and logs
 * an event. A negative result or an exception before setTransactionSuccessful lets endTransaction
 * roll all of it back. Reads join the two tables and turn each cursor row into a Holiday, parsing
 * the stored date text back into a Date.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.DownloadTemp;
import com.galsatia.db.bean.Holiday;
import com.galsatia.db.bean.ObjectT;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HolidayDaoImpl extends ObjectDaoImpl{

	public static final String TABLE_NAME = "Holiday";
	public static final String FIELD_HOLIDAYDATE = "HolidayDate";
	public static final String FIELD_HOLIDAYTYPE = "HolidayType";
	
	private static final String QUREY_ALL = "select * from "+TABLE_NAME+" inner join Object"
			+" on "+TABLE_NAME+".RecNum=Object.RecNum ";		
	private static final String QUREY_BYID = QUREY_ALL +"where "+TABLE_NAME+".RecNum=? ";
	
	/**
	 * Holiday dates are stored as day-only text in yyyy-MM-dd form, so any time of day on the Date
	 * is lost on write.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());

	public HolidayDaoImpl(SQLiteDatabase db, int operatorId) {
		super(db, operatorId);
		
	}

	@Override
	public long add(ObjectT obj) {
		Holiday o = (Holiday) obj;
		long uid;
		
		db.beginTransaction();
		try {
			// The subtype id and active flag are set before super.add so the Object row is written
			// with them.
			o.setObjectSubTypeId(2006);	
			o.setActive(true);
			uid = super.add(obj);
			
			// Returning here skips setTransactionSuccessful, so endTransaction in the finally
			// block rolls back whatever the superclass wrote.
			if(uid<0) return uid;
			
			ContentValues args = new ContentValues();			
			// The Holiday row takes the object's RecNum so the joins in QUREY_ALL and QUREY_BYID
			// pair it with its Object row.
			args.put("RecNum", o.getRecNum());
			String sHolidayDate = df.format(o.getHolidayDate());
			args.put(FIELD_HOLIDAYDATE, sHolidayDate);
			args.put(FIELD_HOLIDAYTYPE, o.getHolidayType());
			
			// A failed insert gives -1 here, and the method then returns without committing the
			// Object row.
			uid = db.insert(TABLE_NAME, "RecNum", args);
			Log.i("Galsatia.db", "add Holiday"+ uid);
			if(uid<0) return uid;
			
			addDownloadTemp();
			
			String memo = o.toStringMemo();
			long logId = addLogEvents(527,memo);
			
			if(logId<0) return (int)logId;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			uid = -1;
			Log.e("Galsatia.db", "add Holiday 增加记录失败！");
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		
		return uid;
	}

	@Override
	public int edit(ObjectT obj) {
		long uid = -1;
		Holiday o = (Holiday) obj;

		db.beginTransaction();
		try {
			long flag = super.edit(obj);
			
			ContentValues args = new ContentValues();
			args.put("RecNum", o.getRecNum());
			String sHolidayDate = df.format(o.getHolidayDate());
			args.put(FIELD_HOLIDAYDATE, sHolidayDate);
			args.put(FIELD_HOLIDAYTYPE, o.getHolidayType());
			// The row count from db.update becomes the result, so 0 means no Holiday row had this
			// RecNum.
			uid = db.update(TABLE_NAME, args, "RecNum="+ o.getRecNum(),
					null);
			Log.i("Galsatia.db", "edit Holiday:uid="+uid);
			
			addDownloadTemp();
			
			String memo = o.toStringMemo();
			long logId = addLogEvents(528,memo);
						
			if(logId<0) return (int)logId;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			uid = -1;
			Log.e("Galsatia.db", "add Holiday 编辑记录失败！");
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}

		return (int) uid;
	}

	@Override
	public int delete(int objId) {
		int uid = -1;
		
		db.beginTransaction();
		try {
			//先读出记录，以方便记录纪录
			Holiday o = (Holiday)getById(objId);
			
			// The Holiday row is removed before the Object row, and both deletes stay pending
			// until the transaction is marked successful.
			db.delete(TABLE_NAME, "RecNum=?", new String[]{""+objId});
			Log.i("Galsatia.db", "delete Holiday id=" + objId);
			
			uid = super.delete(objId);
			
			addDownloadTemp();
			
			// If getById found no row, o is null and this call throws, so the catch sets -1 and
			// both deletes are rolled back.
			String memo = o.toStringMemo();
			long logId = addLogEvents(529,memo);
			
			if(logId<0) return (int)logId;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			uid = -1;
			Log.i("Galsatia.db", "delete Holiday 删除记录失败！id="+objId);
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		
		
		return uid;
	} 

	@Override
	public List<ObjectT> getAll() {
		Cursor cursor = db.rawQuery(QUREY_ALL, null);
		List<ObjectT> mData = new ArrayList<ObjectT>();
		if (cursor == null)
			cursor.close();
		else {
			try {
				cursor.moveToFirst();
				// An empty result puts the cursor after the last row at once, so an empty list is
				// returned.
				while (!cursor.isAfterLast()) {
					Holiday o = getRecord(cursor);
					mData.add(o);
					cursor.moveToNext();
				}
			} catch (Exception e) {
				Log.e("Galsatia.db","getAll"+e.getMessage());
				e.printStackTrace();
			}finally{
				cursor.close();
			}
		}
		return mData;
	}

	@Override
	public ObjectT getById(int objId) {

		Cursor cursor = db.rawQuery(QUREY_BYID, new String[] { "" + objId });
		Holiday o=null;
		try {
			cursor.moveToFirst();
			// An unknown RecNum leaves o null, and that null is what callers receive.
			if (!cursor.isAfterLast()) {
				o = getRecord(cursor);
			}
		}catch(Exception e){
			Log.e("Galsatia.db","getById,"+e.getMessage());
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return o;
	}

	private Holiday getRecord(Cursor cursor){
		Holiday o = null;
		//date类型的转换方法
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		if (!cursor.isAfterLast()) {
			o = new Holiday();	
			o.setRecNum(cursor.getInt(cursor.getColumnIndex("RecNum")));	
			// Any positive IsActive value counts as active, and 0 as inactive.
			o.setActive((cursor.getInt(cursor.getColumnIndex("IsActive")))>0?true:false);
			o.setName(cursor.getString(cursor.getColumnIndex("Name")));
			o.setObjectSubTypeId(cursor.getInt(cursor.getColumnIndex("ObjectSubTypeId")));
			
			String sHolidayDate = cursor.getString(cursor.getColumnIndex(FIELD_HOLIDAYDATE));
			// A date that fails to parse is only printed, leaving the Holiday's date as its
			// constructor set it, while the rest of the row is still read.
			try {
				o.setHolidayDate(dft.parse(sHolidayDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			o.setHolidayType(cursor.getInt(cursor.getColumnIndex(FIELD_HOLIDAYTYPE)));					
		}
		return o;
	}
	
	/**
	 * Queues one DownloadTemp for each panel that PanelDaoImpl.getAll returns, using the same db
	 * so the entries join the caller's transaction; with no panels nothing is queued.
	 */
	private void addDownloadTemp(){
		DownloadTempDaoImpl ddi = new DownloadTempDaoImpl(db,operatorId);
		PanelDaoImpl pdi = new PanelDaoImpl(db,operatorId);
		List<ObjectT> data = pdi.getAll();
		for(ObjectT panel : data){	
			DownloadTemp o = new DownloadTemp();
			o.setPanelDvcId(panel.getRecNum());
			o.setObjectSubTypeId(2006);
			ddi.add(o);
		}
	}
}
