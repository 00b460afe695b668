/*
 * Replaces DownLoadTemp rows keyed by the pair PanelDvcId and ObjectSubTypeId. add first deletes
 * every row that getByParams finds for the pair, then inserts a new one. No transaction is opened
 * here, so the deletes and the insert are separate statements. add and delete log failures and
 * report them as -1 rather than throwing.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.DownloadTemp;

import java.util.ArrayList;
import java.util.List;

public class DownloadTempDaoImpl implements DownloadTempDao{
	private static final String QUREY_BYPARAMS = "select * from DownLoadTemp where PanelDvcId=? and ObjectSubTypeId=?";
	public static final String TABLE_NAME = "DownLoadTemp";
	public static final String FIELD_RECNUM = "RecNum";
	public static final String FIELD_PANELDVCID = "PanelDvcId";
	public static final String FIELD_OBJECTSUBTYPEID="ObjectSubTypeId";
	SQLiteDatabase	db;
    int   operatorId;
    
    
	public DownloadTempDaoImpl(SQLiteDatabase db,int operatorId) {
		this.db=db;
		this.operatorId=operatorId;
	}

	/**
	 * Returns the new row id, or -1 for null input or an exception. If the insert throws after the
	 * deletes, the old rows stay deleted unless the caller holds a transaction.
	 */
	@Override
	public long add(DownloadTemp downloadTemp) {
		long uid = -1;
		try {
			if(downloadTemp!=null){
				
			List<DownloadTemp> downloadTemps = getByParams(downloadTemp.getPanelDvcId(), downloadTemp.getObjectSubTypeId());
			//检查是否存在，存在则删除
			for(DownloadTemp download : downloadTemps){
				delete(download.getRecNum());
			}
			ContentValues cv = new ContentValues();
			cv.put(FIELD_PANELDVCID, downloadTemp.getPanelDvcId());
			cv.put(FIELD_OBJECTSUBTYPEID, downloadTemp.getObjectSubTypeId());
			uid = db.insert(TABLE_NAME, FIELD_RECNUM, cv);
			Log.i("Galsatia.db", "add Downloadtemp:panel=" + downloadTemp.getPanelDvcId());
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "add Downloadtemp 增加记录失败！");
			e.printStackTrace();
		}
		return uid;
	}

	/**
	 * Returns the number of rows removed, 0 when none has that RecNum, or -1 after an exception.
	 */
	@Override
	public int delete(int recNum) {
		int uid = -1;
		try {
			uid = db.delete(TABLE_NAME, FIELD_RECNUM+"=?", new String[]{recNum+""});
			Log.i("Galsatia.db", "delete DownloadTemp:recNum" + recNum);
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete DownloadTemp:recNum 删除记录失败！");
			e.printStackTrace();
		}
		return uid;
	}

	/**
	 * Both ints are bound as strings. Returns every matching row, an empty list when none match,
	 * or the rows read before an exception.
	 */
	@Override
	public List<DownloadTemp> getByParams(int panelDvcId, int objectSubTypeId) {
		List<DownloadTemp> DownloadTemps = new ArrayList<DownloadTemp>();
		Cursor cursor = db.rawQuery(QUREY_BYPARAMS, new String[]{panelDvcId+"",objectSubTypeId+""});
		try {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				DownloadTemp downloadTemp = new DownloadTemp();
				downloadTemp.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				downloadTemp.setPanelDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_PANELDVCID)));
				downloadTemp.setObjectSubTypeId(cursor.getInt(cursor.getColumnIndex(FIELD_OBJECTSUBTYPEID)));
				DownloadTemps.add(downloadTemp);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db","getByParams"+e.getMessage());
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return DownloadTemps;
	}

}
