/*
 * Stores links between a reader device and a time-zone device, each with a start and an end mode,
 * in the ReaderTZCtrl table. Unlike OperatorDaoImpl it opens no transaction and logs no events, so
 * each call stands alone and callers that need several writes to succeed together must provide the
 * transaction. Failures are logged and turned into -1 or a list of the rows read before the error.
 * getByPanelId is not part of ReaderTZCtrlDao, so it is reachable only through this class.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.ReaderTZCtrl;

import java.util.ArrayList;
import java.util.List;

public class ReaderTZCtrlDaoImpl implements ReaderTZCtrlDao {
    SQLiteDatabase db;
	int operatorId;
	
	public static final String TABLE_NAME ="ReaderTZCtrl";
	public static final String FIELD_RECNUM ="RecNum";
	public static final String FIELD_RDRDVCID ="RdrDvcId";
	public static final String FIELD_TZDVCID ="TZDvcId";
	public static final String FIELD_STARTMODE ="StartMode";
	public static final String FIELD_ENDMODE ="EndMode";
	public static final String FIELD_TZNUM ="TZNum";
	public static final String FIELD_ADDRESS ="Address";

	public ReaderTZCtrlDaoImpl(SQLiteDatabase db, int operatorId) {
		this.db = db;
		this.operatorId = operatorId;
	}
	/**
	 * Selects every ReaderTZCtrl column, which is why getByReaderId can read the five fields by
	 * name.
	 */
	private static final String QUREY_BYRDRID="select * from "+TABLE_NAME+" where "+FIELD_RDRDVCID+"=? ";
    /**
     * RecNum is aliased because View_Reader and TimeZone bring their own RecNum columns; the inner
     * joins drop links whose reader or time zone has no matching row, and results are ordered by
     * reader address.
     */
    private static final String QUREY_BYPANELID="select ReaderTZCtrl.RecNum as RecNum,RdrDvcId,TZDvcId,TZNum,StartMode,EndMode,View_Reader.Address from ReaderTZCtrl inner join View_Reader on View_Reader.RecNum=RdrDvcId inner join TimeZone on TimeZone.RecNum=ReaderTZCtrl.TZDvcId where PanelDvcId=? order by Address";
	@Override
	public long add(ReaderTZCtrl readerTZCtrl) {
		long uid=-1;
		try{
			ContentValues cv = new ContentValues();
			cv.put(FIELD_RDRDVCID, readerTZCtrl.getRdrDvcId());
			cv.put(FIELD_TZDVCID, readerTZCtrl.getTzDvcId());
			cv.put(FIELD_STARTMODE, readerTZCtrl.getStartMode());
			cv.put(FIELD_ENDMODE, readerTZCtrl.getEndMode());
	        // TZNum and Address are not written here; getByPanelId takes them from the joined
	        // reader and time-zone rows.
	        uid = db.insert(TABLE_NAME, FIELD_RECNUM, cv);   
	        Log.i("Galsatia.db","add ReadeerTZCtrl"+uid);
		}catch(Exception e){
			Log.e("Galsatia.db", "add ReaderTZCtrl 增加记录失败！");
			uid=-1;
			e.printStackTrace();
		}
		return uid;
	}

	@Override
	public int deleteByReaderId(int id) {
		int uid=-1;
		try{
			// Returns the number of rows removed, so 0 when the reader had none.
			uid = db.delete(TABLE_NAME, FIELD_RDRDVCID + "=?", new String[]{id+""});
			Log.i("Galsatia.db","delete ReaderTZCtrl id="+id);
		}catch(Exception e){
			Log.i("Galsatia.db", "delete ReaderTZCtrl 删除记录失败！id="+id);
			uid=-1;
			e.printStackTrace();
		}
		return uid;
	}

	@Override
	public List<ReaderTZCtrl> getByReaderId(int id) {
		List<ReaderTZCtrl> readerTZCtrls= new ArrayList<ReaderTZCtrl>();
		Cursor c = db.rawQuery(QUREY_BYRDRID, new String[]{id+""} );

		try {
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				ReaderTZCtrl readerTZCtrl = new ReaderTZCtrl();
				readerTZCtrl.setRecNum(c.getInt(c.getColumnIndex(FIELD_RECNUM)));
				readerTZCtrl.setRdrDvcId((c.getInt(c.getColumnIndex(FIELD_RDRDVCID))));
				readerTZCtrl.setTzDvcId((c.getInt(c.getColumnIndex(FIELD_TZDVCID))));
				readerTZCtrl.setStartMode((c.getInt(c.getColumnIndex(FIELD_STARTMODE))));
				readerTZCtrl.setEndMode((c.getInt(c.getColumnIndex(FIELD_ENDMODE))));
				readerTZCtrls.add(readerTZCtrl);
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByReaderId,"+e.getMessage());
			e.printStackTrace();
		} finally{
			c.close();
		}
		return readerTZCtrls;
	}

	public List<ReaderTZCtrl> getByPanelId(int panelId) {
		List<ReaderTZCtrl> readerTZCtrls= new ArrayList<ReaderTZCtrl>();
		Cursor c = db.rawQuery(QUREY_BYPANELID, new String[]{panelId+""} );

		try {
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				ReaderTZCtrl readerTZCtrl = new ReaderTZCtrl();
				// getColumnIndex("RecNum") resolves to the alias, giving the link's own id rather
				// than the reader's or time zone's.
				readerTZCtrl.setRecNum(c.getInt(c.getColumnIndex(FIELD_RECNUM)));
				readerTZCtrl.setRdrDvcId((c.getInt(c.getColumnIndex(FIELD_RDRDVCID))));
				readerTZCtrl.setTzDvcId((c.getInt(c.getColumnIndex(FIELD_TZDVCID))));
				readerTZCtrl.setStartMode((c.getInt(c.getColumnIndex(FIELD_STARTMODE))));
				readerTZCtrl.setEndMode((c.getInt(c.getColumnIndex(FIELD_ENDMODE))));
				// The reader address is read as an integer, and it also sets the list order.
				readerTZCtrl.setRdrAddress ((c.getInt(c.getColumnIndex(FIELD_ADDRESS))));
				readerTZCtrl.setTzNum(c.getInt(c.getColumnIndex(FIELD_TZNUM)));;
				readerTZCtrls.add(readerTZCtrl);
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByPanelId,"+e.getMessage());
			e.printStackTrace();
		} finally{
			c.close();
		}
		return readerTZCtrls;
	}

}
