/*
 * Manages the links between cards and access levels in the CardAccessLevel table: add and the two
 * deletes change links, and three reads return a card's links at different depths.
 * getSimpleByCardId joins only AccessLevel to get each level's number. getByCardId also joins
 * Object for the level's name and sorts by number. getByCardPanelId expands each link through
 * AccessLevelList, View_Reader and TimeZone into one row per matching list entry on a given panel,
 * sorted by reader address. Each read fills CardAccessLevel beans and returns an empty list when
 * nothing matches.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.CardAccessLevel;

import java.util.ArrayList;
import java.util.List;

public class CardAccessLevelDaoImpl  {
	SQLiteDatabase db;
	int operatorId;
	
	public static final String TABLE_NAME = "CardAccessLevel";
	public static final String FIELD_RECNUM = "RecNum";
	public static final String FIELD_CARDID = "CardId";
	public static final String FIELD_ALDVCID = "ALDvcId";
	private static final String FIELD_ALNUM = "ALNum";
	public static final String FIELD_NAME = "Name";
	private static final String FIELD_TZNUM = "TZNum";
	private static final String FIELD_RDRADDRESS = "Address";
	
	/**
	 * The joined tables also have a RecNum column, so the alias is needed for getColumnIndex to
	 * find the link's own id. The inner join drops links whose ALDvcId has no AccessLevel row.
	 */
	private static final String QUREY_BYCARDID_SIMPLE = "select CardAccessLevel.RecNum as RecNum,CardId,ALDvcId,ALNum"
			+ " from CardAccessLevel inner join AccessLevel on AccessLevel.RecNum=ALDvcId"
			+ " where CardId=?";

	private static final String QUREY_BYCARDID = "select CardAccessLevel.RecNum as RecNum,CardId,ALDvcId,Name,ALNum"
			+ " from CardAccessLevel inner join Object on Object.RecNum=ALDvcId"
			+ " inner join AccessLevel on AccessLevel.RecNum=CardAccessLevel.ALDvcId"
			+ " where CardId=? order by ALNum";

	/**
	 * CardId and ALDvcId are qualified and aliased because AccessLevelList also has an ALDvcId
	 * column. The PanelDvcId test, bound to the second argument, keeps only the rows for one
	 * panel.
	 */
	private static final String QUREY_BYCARD_PANELID="select CardAccessLevel.RecNum as RecNum,"
			+"CardAccessLevel.CardId as CardId,CardAccessLevel.ALDvcId as ALDvcId,TZNum,Address"
			+" from CardAccessLevel "
			+" inner join AccessLevelList on CardAccessLevel.ALDvcId=AccessLevelList.ALDvcId"
			+" inner join View_Reader on View_Reader.RecNum=RdrDvcId"
			+" inner join TimeZone on AccessLevelList.TZOrElDvcId=TimeZone.RecNum"
			+" where CardAccessLevel.CardId=? and PanelDvcId=?"
			+" order by View_Reader.Address";
	

	public CardAccessLevelDaoImpl(SQLiteDatabase db,int operatorId) {
		this.db=db;
		this.operatorId=operatorId;
	}
	
	/**
	 * Writes only CardId and ALDvcId and returns the new row id, or -1 on failure. Nothing here
	 * stops the same pair from being added twice.
	 */
	public long add(CardAccessLevel cardAL) {
		long uid=-1;
		try{
			ContentValues values = new ContentValues();
			values.put(FIELD_CARDID, cardAL.getCardId());
			values.put(FIELD_ALDVCID, cardAL.getAlDvcId());
			uid = db.insert(TABLE_NAME, FIELD_CARDID, values);
			Log.i("Galsatia.db","add CardAL:uid="+uid);			
		}catch (Exception e) {
			Log.e("Galsatia.db","add CardAL:cardId 增加记录失败！");
			e.printStackTrace();
		}		
		return uid;
	}
	
	/**
	 * Removes one link by RecNum and returns the number of rows removed, or -1 if the delete
	 * throws.
	 */
	public int delete(int id){
		int uid=-1;
		try{
			uid= db.delete(TABLE_NAME, "RecNum=?", new String[] { id + "" });
			Log.i("Galsatia.db","delete CardAL:cardId"+uid);			
		}catch(Exception e){
			Log.e("Galsatia.db","delete CardAL:cardId 删除记录失败！");
			e.printStackTrace();		
		}
		return uid;
	}
	
	/**
	 * Removes every link of the card and returns the count removed; for example, a card in three
	 * access levels gives 3.
	 */
	public int deleteByCard(long cardId){
		int uid=-1;
		try{		
			uid = db.delete(TABLE_NAME,FIELD_CARDID+ "=?", new String[]{ cardId+""});
 			Log.i("Galsatia.db","delete CardAL:cardId="+cardId);
		}catch(Exception e){
			Log.e("Galsatia.db","delete CardAL:cardId 删除记录失败！");
			e.printStackTrace();
		}
		return uid;		
	}
	
	public List<CardAccessLevel> getByCardId(long cardId) {
		List<CardAccessLevel> cardAls = new ArrayList<CardAccessLevel>();
		Cursor cursor = db.rawQuery(QUREY_BYCARDID, new String[] { cardId+""});

		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				CardAccessLevel cardAl = new CardAccessLevel();
				cardAl.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				// Name comes from the Object join, which the simple query lacks, so the two
				// readers fill different fields.
				cardAl.setAlName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
				cardAl.setAlDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_ALDVCID)));
				cardAl.setCardId(cursor.getLong(cursor.getColumnIndex(FIELD_CARDID))&0xFFFFFFFF);	
				cardAl.setAlNum(cursor.getInt(cursor.getColumnIndex(FIELD_ALNUM)));			
				cardAls.add(cardAl);
				cursor.moveToNext();
			}
		} catch (Exception e) {
        	Log.e("Galsatia.db","getByCardId,"+e.getMessage());
        	e.printStackTrace();
		} finally {
			cursor.close();
		}
		return cardAls;
	}
	
	public List<CardAccessLevel> getSimpleByCardId(long cardId) {
		List<CardAccessLevel> cardAls = new ArrayList<CardAccessLevel>();

		Cursor cursor = db.rawQuery(QUREY_BYCARDID_SIMPLE, new String[] { cardId+""});

		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				CardAccessLevel cardAl = new CardAccessLevel();
				cardAl.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				cardAl.setAlNum(cursor.getInt(cursor.getColumnIndex(FIELD_ALNUM)));
				cardAl.setAlDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_ALDVCID)));
				cardAl.setCardId(cursor.getLong(cursor.getColumnIndex(FIELD_CARDID))&0xFFFFFFFF);			
				cardAls.add(cardAl);
				cursor.moveToNext();
			}
		} catch (Exception e) {
        	Log.e("Galsatia.db","getSimpleByCardId,"+e.getMessage());
        	e.printStackTrace();
		} finally {
			cursor.close();
		}
		return cardAls;
    }
	
	/**
	 * Returns one entry per matching AccessLevelList row rather than one per access level, each
	 * carrying a reader address and a time zone number. RecNum and ALDvcId still identify the
	 * underlying link, so one link can appear several times.
	 */
	public List<CardAccessLevel> getByCardPanelId(long cardId,int panelDvcId){
		List<CardAccessLevel> cardAls = new ArrayList<CardAccessLevel>();

		Cursor cursor = db.rawQuery(QUREY_BYCARD_PANELID, new String[] { cardId+"",panelDvcId+""});

		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				CardAccessLevel cardAl = new CardAccessLevel();
				cardAl.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_RECNUM)));
				cardAl.setAlDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_ALDVCID)));
				cardAl.setCardId(cursor.getLong(cursor.getColumnIndex(FIELD_CARDID))&0xFFFFFFFF);	
				cardAl.setRdrAddress(cursor.getInt(cursor.getColumnIndex(FIELD_RDRADDRESS)));
				cardAl.setTzNum(cursor.getInt(cursor.getColumnIndex(FIELD_TZNUM)));
				cardAls.add(cardAl);
				cursor.moveToNext();
			}
		} catch (Exception e) {
        	Log.e("Galsatia.db","getByCardPanelId,"+e.getMessage());
        	e.printStackTrace();
		} finally {
			cursor.close();
		}
		return cardAls;
	}
	

}
