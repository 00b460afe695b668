/*
 * Narrows the Object table to entries with ObjectSubTypeId 2002 and returns them as CardType beans
 * carrying only RecNum and Name. It reuses the database handle set up by the ObjectDaoImpl
 * constructor.
 */
package com.galsatia.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.CardType;
import com.galsatia.db.bean.ObjectT;

import java.util.ArrayList;
import java.util.List;

public class CardTypeDaoImpl extends ObjectDaoImpl {
	private static final String  QUREY_ALL="select RecNum,Name from Object where  ObjectSubTypeId=2002";
	private static final String  QUREY_BYID="select RecNum,Name from Object where  RecNum=? and ObjectSubTypeId=2002";

	public CardTypeDaoImpl(SQLiteDatabase db,int operatorId){
		super(db,operatorId);
	}
	

	/**
	 * Builds CardType objects but returns them as ObjectT; on a read error the rows gathered so
	 * far are returned.
	 */
	@Override
	public List<ObjectT> getAll() {
		List<ObjectT> cardTypes=new ArrayList<ObjectT>();
		// Selection args are null since this query has no ? placeholder.
		Cursor cursor=db.rawQuery(QUREY_ALL, null);
		try{
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				CardType cardType=new CardType();
				cardType.setRecNum(cursor.getInt(cursor.getColumnIndex("RecNum")));
				cardType.setName(cursor.getString(cursor.getColumnIndex("Name")));
				cardTypes.add(cardType);
				cursor.moveToNext();
			}
			
		} catch (Exception e) {
			Log.e("Galsatia.db", "getAll"+e.getMessage());
			e.printStackTrace();
		} finally{
			cursor.close();
		}
		
		return cardTypes;
	}

	/**
	 * Returns null when no Object row has this RecNum or when that row has a different subtype;
	 * only the first row is read.
	 */
	@Override
	public ObjectT getById(int id) {
		Cursor cursor=db.rawQuery(QUREY_BYID, new String[]{id+""});
		CardType cardType=null;
		try{
			cursor.moveToFirst();
			if(!cursor.isAfterLast()){
				cardType=new CardType();
				cardType.setRecNum(cursor.getInt(cursor.getColumnIndex("RecNum")));
				cardType.setName(cursor.getString(cursor.getColumnIndex("Name")));
			}
			
		} catch (Exception e) {
			Log.e("Galsatia.db", "getById"+e.getMessage());
			e.printStackTrace();
		} finally{
			cursor.close();
		}
		
		return (ObjectT)cardType;
	}
	
	

}
