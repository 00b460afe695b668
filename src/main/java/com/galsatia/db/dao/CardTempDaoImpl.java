/*
 * Keeps the CardTemp table, which pairs a card id with a device id, behind the CardTempDao
 * interface using a caller-supplied SQLiteDatabase. Before inserting, add finds rows for the same
 * pair through getByParams and removes them with delete(long,int), so the pair normally holds one
 * row. The readers map each row to a CardTemp bean, log any read error and return whatever rows
 * were built. Every cursor is closed in finally.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.CardTemp;

import java.util.ArrayList;
import java.util.List;

public class CardTempDaoImpl implements CardTempDao{
	public static final String TABLE_NAME = "CardTemp";
	public static final String FIELD_RECNUM = "RecNum";
	public static final String FIELD_CARDID = "CardId";
	public static final String FIELD_DEVICEID = "DeviceId";
	
	SQLiteDatabase db;
	int operatorId;
	
	/**
	 * Each query takes its arguments as bound ? parameters, filled from the ids turned into
	 * strings.
	 */
	private static final String  QUREY_BYPANELID="select * from "+TABLE_NAME+" where DeviceId=?";
	private static final String  QUREY_BYCARDID="select * from "+TABLE_NAME+" where CardId=?";
	private static final String  QUREY_BYPARAMS="select * from "+TABLE_NAME+" where CardId=? and DeviceId=?";
	

	public CardTempDaoImpl(SQLiteDatabase db,int operatorId){
		this.db=db;
		this.operatorId=operatorId;
	}
	
	/**
	 * Returns the new row id, or -1 if anything throws. The removal and the insert are separate
	 * statements, so when the insert fails the earlier rows for that pair are already gone.
	 */
	@Override
	public long add(CardTemp cardtemp) {
		long uid=-1;
		try{
			// remove existing entries for the same card and device first
			List<CardTemp> cardtemps=getByParams(cardtemp.getCardId(),cardtemp.getDeviceId());
			for(CardTemp cardtemp1:cardtemps){
				// The first pass already deletes every row matching the pair, so any later passes
				// delete nothing.
				delete(cardtemp1.getCardId(),cardtemp1.getDeviceId());
			}
			
			ContentValues values=new ContentValues();
			values.put(FIELD_CARDID, cardtemp.getCardId());
			values.put(FIELD_DEVICEID, cardtemp.getDeviceId());
			uid=db.insert(TABLE_NAME, FIELD_RECNUM, values);
			
					
			Log.i("Galsatia.db", "add CardTemp:cardId="+cardtemp.getCardId());
		} catch (Exception e) {
			Log.e("Galsatia.db", "add CardTemp 增加记录失败！");
			e.printStackTrace();
		}
		return uid;
	}

	/**
	 * This overload is chosen for a long argument: delete(5L) removes all rows of card 5, while
	 * delete(5) picks delete(int) and removes the row whose RecNum is 5.
	 */
	@Override
	public int delete(long cardId) {
		int uid=-1;
		try{
			uid=db.delete(TABLE_NAME, FIELD_CARDID+"=?", new String[]{cardId+""});
			Log.i("Galsatia.db", "delete CardTemp:cardId"+cardId);
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete CardInfo:cardId 删除记录失败！");
			e.printStackTrace();
		}
		return uid;
	}
	


	/**
	 * The id is matched against the DeviceId column, and an empty list is returned when no row
	 * matches.
	 */
	@Override
	public List<CardTemp> getByPanelId(int id) {
		List<CardTemp> cardtemps=new ArrayList<CardTemp>();
		Cursor cursor=db.rawQuery(QUREY_BYPANELID, new String[]{id+""});
		try{
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				CardTemp cardtemp=new CardTemp();
				
				cardtemp.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				cardtemp.setCardId(cursor.getLong(cursor.getColumnIndex(FIELD_CARDID))&~0L);
				cardtemp.setDeviceId(cursor.getInt(cursor.getColumnIndex(FIELD_DEVICEID)));
				
				cardtemps.add(cardtemp);
				cursor.moveToNext();
			}
			
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByPanelId,"+e.getMessage());
			e.printStackTrace();
		} finally{
			cursor.close();
		}
		
		return cardtemps;
	}




	public List<CardTemp> getByCardId(long id) {
		List<CardTemp> cardtemps=new ArrayList<CardTemp>();
		Cursor cursor=db.rawQuery(QUREY_BYCARDID, new String[]{id+""});
		try{
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				CardTemp cardtemp=new CardTemp();
				
				cardtemp.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				cardtemp.setCardId(cursor.getLong(cursor.getColumnIndex(FIELD_CARDID))&~0L);
				cardtemp.setDeviceId(cursor.getInt(cursor.getColumnIndex(FIELD_DEVICEID)));
				
				cardtemps.add(cardtemp);
				cursor.moveToNext();
			}
			
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByCardId,"+e.getMessage());
			e.printStackTrace();
		} finally{
			cursor.close();
		}
		
		return cardtemps;
	}
	
	/**
	 * Lists the rows that match both card and device; add relies on it to find the rows to
	 * replace.
	 */
	public List<CardTemp> getByParams(long cardId,int deviceId){
		List<CardTemp> cardtemps=new ArrayList<CardTemp>();
		Cursor cursor=db.rawQuery(QUREY_BYPARAMS, new String[]{cardId+"",deviceId+""});
		try{
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				CardTemp cardtemp=new CardTemp();
				
				cardtemp.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				cardtemp.setCardId(cursor.getLong(cursor.getColumnIndex(FIELD_CARDID))&~0L);
				cardtemp.setDeviceId(cursor.getInt(cursor.getColumnIndex(FIELD_DEVICEID)));
				
				cardtemps.add(cardtemp);
				cursor.moveToNext();
			}
			
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByParams"+e.getMessage());
			e.printStackTrace();
		} finally{
			cursor.close();
		}
		
		return cardtemps;
	}

	/**
	 * Returns the number of rows removed by RecNum, or -1 if the call throws.
	 */
	@Override
	public int delete(int recNum) {
		int uid=-1;
		try{
			uid=db.delete(TABLE_NAME, FIELD_RECNUM+"=?", new String[]{recNum+""});
			Log.i("Galsatia.db", "delete CardTemp:recNum"+recNum);
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete CardTemp:recNum 删除记录失败！");
			e.printStackTrace();
		}
		return uid;
	}

	/**
	 * Both columns must match, so rows for the same card on other devices stay. The log text fills
	 * %%1 and %%2 with the ids.
	 */
	@Override
	public int delete(long cardId, int deviceId) {
		int uid=-1;
		try{
			uid=db.delete(TABLE_NAME, FIELD_CARDID+"=? and DeviceId=?", new String[]{cardId+"",deviceId+""});
			Log.i("Galsatia.db", "delete CardTemp:cardId=%%1,deviceId=%%2".replace("%%1", cardId+"").replace("%%2", deviceId+""));
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete CardTemp:cardId=%%1,deviceId=%%2 删除记录失败！".replace("%%1", cardId+"").replace("%%2", deviceId+""));
			e.printStackTrace();
		}
		return uid;
	}
	
}
