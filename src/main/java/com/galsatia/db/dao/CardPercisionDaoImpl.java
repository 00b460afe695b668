/*
 * Reads and writes rows of the CardPercision table, each tying a card id to a reader device and a
 * time zone device, through a SQLiteDatabase handed in by the caller. Writes go through
 * ContentValues and report failure as -1 instead of throwing. The two readers join other tables,
 * either for display names or for the reader addresses on one panel. Both turn every cursor row
 * into a CardPercision bean and close the cursor in a finally block.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.CardPercision;

import java.util.ArrayList;
import java.util.List;

public class CardPercisionDaoImpl {
	public static final String TABLE_NAME = "CardPercision";
	public static final String FIELD_RECNUM = "RecNum";
	public static final String FIELD_CARDID = "CardId";
	public static final String FIELD_RDRDVCID = "RdrDvcId";
	public static final String FIELD_TZDVCID = "TZDvcId";
	public static final String FIELD_TZNUM = "TZNum";
	public static final String FIELD_RDRADDRESS = "Address";
	public static final String FIELD_RDRNAME = "RdrName";
	public static final String FIELD_TZNAME = "TZName";
	
	
	SQLiteDatabase db;
	int operatorId;
	/**
	 * The two joined Object names are aliased as RdrName and TZName so they match FIELD_RDRNAME
	 * and FIELD_TZNAME, which getByCardId reads back. Because these are inner joins, a permission
	 * whose reader or time zone has no Object row is left out.
	 */
	private static final String  QUREY_BYCARDID="select CardPercision.*,obj1.Name as RdrName,obj2.Name as TZName from "+TABLE_NAME+
			" inner join Object obj1 on obj1.RecNum=CardPercision.RdrDvcId" +
			" inner join Object obj2 on obj2.RecNum=CardPercision.TZDvcId" +
			" where CardId=?";
	/**
	 * RecNum is qualified and aliased because the joined tables can also have RecNum columns. Only
	 * rows whose reader belongs to the given panel and whose time zone exists in TimeZone are
	 * returned, sorted by reader Address.
	 */
	private static final String  QUREY_BYCARD_PANELID="select CardPercision.RecNum as RecNum,CardId,RdrDvcId,TZDvcId,TZNum,View_Reader.Address from "+TABLE_NAME+
			"	inner join View_Reader on View_Reader.RecNum=RdrDvcId" +
			" inner join TimeZone on TimeZone.Recnum=TZDvcId" +
			" where cardId=?  and View_Reader.PanelDvcId=? " +
			" order by View_Reader.Address";
	public CardPercisionDaoImpl(SQLiteDatabase db,int operatorId){
		this.db=db;
		this.operatorId=operatorId;
	}
	
	/**
	 * Only the card, reader and time zone ids are set, so RecNum and the other columns are left to
	 * the table. Returns the new row id, or -1 when insert reports an error or throws.
	 */
	public long add(CardPercision cardPer) {
		long uid=-1;
		try{
			ContentValues values=new ContentValues();
			values.put(FIELD_CARDID, cardPer.getCardId());
			values.put(FIELD_RDRDVCID, cardPer.getRdrDvcId());
			values.put(FIELD_TZDVCID, cardPer.getTZDvcId());
			uid=db.insert(TABLE_NAME, FIELD_CARDID, values);
			Log.i("Galsatia.db", "add CardPercision:uid="+uid);
		} catch (Exception e) {
			Log.e("Galsatia.db", "add CardPercision 增加记录失败！");
			e.printStackTrace();
		}
		return uid;
	}


	/**
	 * Removes by RecNum and returns the count of deleted rows, or -1 if the call throws.
	 */
	public int delete(int id) {
		int uid=-1;
		try{
			uid=db.delete(TABLE_NAME, FIELD_RECNUM+"=?", new String[]{id+""});
			Log.i("Galsatia.db", "delete CardPercision:recnum"+id);
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete CardPercision 删除记录失败！");
			e.printStackTrace();
		}
		return uid;
	}
	
	public int deleteByCard(long cardId) {
		int uid=-1;
		try{
			uid=db.delete(TABLE_NAME, FIELD_CARDID+"=?", new String[]{cardId+""});
			Log.i("Galsatia.db", "delete CardPercision:cardId="+cardId);
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete CardPercision 删除记录失败！");
			e.printStackTrace();
		}
		return uid;
	}
	
	public int deleteByReaderId(long readerId) {
		int uid=-1;
		try{
			uid=db.delete(TABLE_NAME, FIELD_RDRDVCID+"=?", new String[]{readerId+""});
			Log.i("Galsatia.db", "delete CardPercision:ReaderId="+readerId);
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete CardPercision 删除记录失败！");
			e.printStackTrace();
		}
		return uid;
	}
	
	public List<CardPercision> getByCardId(long cardId) {
		List<CardPercision> cardPers=new ArrayList<CardPercision>();
		// rawQuery sits outside the try, so a failure there reaches the caller. A failure while
		// reading rows is logged, and the rows read so far are returned.
		Cursor cursor=db.rawQuery(QUREY_BYCARDID, new String[]{cardId+""});
		try{
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				CardPercision cardPer=new CardPercision();
				cardPer.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				// card ids are stored as unsigned 32-bit values
				cardPer.setCardId(cursor.getLong(cursor.getColumnIndex(FIELD_CARDID))&0xffffffffL);
				cardPer.setRdrDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_RDRDVCID)));
				cardPer.setTZDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_TZDVCID)));
				cardPer.setTZName(cursor.getString(cursor.getColumnIndex(FIELD_TZNAME)));
			cardPer.setRdrName(cursor.getString(cursor.getColumnIndex(FIELD_RDRNAME)));

				
				cardPers.add(cardPer);
				cursor.moveToNext();
			}
			
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByCardId,"+e.getMessage());
			e.printStackTrace();
		} finally{
			cursor.close();
		}
		
		return cardPers;
	}
	
	
	
	public List<CardPercision> getByCardPanelId(long cardId,int panelDvcId) {
		List<CardPercision> cardPers=new ArrayList<CardPercision>();
		Cursor cursor=db.rawQuery(QUREY_BYCARD_PANELID, new String[]{cardId+"",panelDvcId+""});
		try{
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				CardPercision cardPer=new CardPercision();
				
				cardPer.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				// This uses the same mask as getByCardId, so a stored value of -1 comes back as
				// 4294967295.
				cardPer.setCardId(cursor.getLong(cursor.getColumnIndex(FIELD_CARDID))&0xffffffffL);
				cardPer.setRdrDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_RDRDVCID)));
				cardPer.setTZDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_TZDVCID)));
			cardPer.setRdrAddress(cursor.getInt(cursor.getColumnIndex(FIELD_RDRADDRESS)));
				cardPer.setTzNum(cursor.getInt(cursor.getColumnIndex(FIELD_TZNUM)));

				
				cardPers.add(cardPer);
				cursor.moveToNext();
			}
			
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByCardPanelId,"+e.getMessage());
			e.printStackTrace();
		} finally{
			cursor.close();
		}
		
		return cardPers;
	}
	
	
	
}
