/*
 * Stores card records in the CardInfo SQLite table and keeps the related rows in step: per-card
 * access levels, per-card permissions, one CardTemp row per panel, and an event log entry. Each
 * public write (add, edit, delete, deleteByUserId) opens a transaction on the shared database
 * handle and runs its steps in a fixed order. It stops at the first negative result, so
 * setTransactionSuccessful is never reached and endTransaction rolls the work back. Reads run raw
 * queries and map rows through setCard, and all but getById_All filter on Active>0, so a deleted
 * card stays as an inactive row. The helpers build sibling DAO objects on the same handle and
 * operatorId, so their work on this thread falls inside the open transaction.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.CardAccessLevel;
import com.galsatia.db.bean.CardInfo;
import com.galsatia.db.bean.CardPercision;
import com.galsatia.db.bean.CardTemp;
import com.galsatia.db.bean.LogEvents;
import com.galsatia.db.bean.ObjectT;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CardInfoDaoImpl implements CardInfoDao {
	SQLiteDatabase db;
	/**
	 * Passed to every sibling DAO and stamped on each log event as the operator.
	 */
	int operatorId;
	public static final String TABLE_NAME = "CardInfo";
	public static final String FIELD_CARDID = "CardId";
	public static final String FIELD_USERID = "UserId";
	public static final String FIELD_ACTIVE = "Active";
	public static final String FIELD_CREATETIME = "CreateTime";
	public static final String FIELD_EXPIRATIONTIME = "ExpirationTime";
	public static final String FIELD_ISAPBCONTROL = "IsAPBControl";
	public static final String FIELD_ISPINCMD = "IsPINCmd";
	public static final String FIELD_CARDSTR = "CardStr";
	public static final String FIELD_CARDSET = "CardSet";
	public static final String FIELD_ESCORTID = "EsCortId";
	public static final String FIELD_PIN = "PIN";
	public static final String FIELD_CARDTYPE = "CardType";
	public static final String FIELD_LONGACCESS="LongAccess";
	
	
	 public CardInfoDaoImpl(SQLiteDatabase db, int operatorId){
		this.db = db;
		this.operatorId = operatorId;	
	}
	 
	@Override
	public long add(CardInfo card) {
		//判断卡号是否存在
		boolean AddFlag = true;//增加名记录，反之更新记录
		// Starts at -1, so an early return before setTransactionSuccessful both reports failure
		// and rolls back.
		long uid = -1;
		db.beginTransaction();
		try{
			// An active card already holding this card string blocks the add. Empty strings never
			// match the query, so several cards may have an empty CardStr.
			CardInfo cardOld = getByCardStr(card.getCardStr());
			if(cardOld != null)
				return uid;
			// This lookup also sees inactive rows. An active row with this id blocks the add,
			// while an inactive one is revived by the update branch instead of inserted again.
			cardOld = getById_All(card.getCardId());
			if(cardOld != null)
			{
				if(cardOld.getActive() != 0)
				{
					return uid;
				}
				AddFlag = false;
			}
			ContentValues values = new ContentValues();
			values.put(FIELD_CARDID, card.getCardId());
			values.put(FIELD_USERID, card.getUserId());
			// Forced to 1 so that a revived, previously deleted card becomes visible to the
			// Active>0 queries.
			values.put(FIELD_ACTIVE, 1);//1：有效 0：无效
			values.put(FIELD_CARDTYPE, card.getCardType());//卡类型
			String expirationTime =df.format(card.getExpirationTime());
			values.put(FIELD_EXPIRATIONTIME, expirationTime);//失效时间
			values.put(FIELD_CARDSET, card.getCardSet());//卡套号
			values.put(FIELD_CARDSTR, card.getCardStr());
			values.put(FIELD_PIN, card.getPin());
			values.put(FIELD_ESCORTID, card.getEsCortId());//护卫ID
			values.put(FIELD_ISAPBCONTROL, card.isAPBControl());
			values.put(FIELD_ISPINCMD, card.isPINCmd());			
			values.put(FIELD_LONGACCESS, card.getLongAccess());
	
			//若不存在，则插入；若存在，则更新
			if(AddFlag)
				uid = db.insert(TABLE_NAME, FIELD_CARDID, values);
			else
				uid = db.update(TABLE_NAME, values, FIELD_CARDID+"="+card.getCardId(),null);
			// insert returns -1 on failure, but update returns a matched-row count, which is never
			// negative, so the update branch passes this check.
			if(uid<0){
				return uid;
			}
			Log.i("Galsatia.db", "add CardInfo:cardId="+card.getCardId());
			
			// Child rows are written only after the card row exists, and each helper returns 1
			// when it has nothing to write.
			uid = addCardAccessLevel(card);
			if(uid<0){
				return uid;
			}
			uid = addCardPercision(card);
			if(uid<0){
				return uid;
			}
			uid = addCardTemp(card.getCardId());
			if(uid<0){
				return uid;
			}
			String memo = card.toStringMemo();
			long logId = addLogEvents(521, memo);//卡增加日志
			if(logId<0){
				return logId;
			}
			
			// This is reached only when every step returned a non-negative result. An exception
			// lands in the catch, which returns -1.
			db.setTransactionSuccessful();	
		}catch(Exception e){
			uid = -1;
			Log.e("Galsatia.db", "add CardInfo:cardId "+"增加记录失败！");
			e.printStackTrace();
		}
		finally{
			db.endTransaction();
		}
		// On success uid holds the addCardTemp result, not the new row id. That is 1 when no panel
		// exists, otherwise the value of the last per-panel insert.
		return uid;
	}

	@Override
	public int edit(CardInfo card) {
		long uid = -1;
		db.beginTransaction();
		try{
			//判断卡号是否存在
			CardInfo cardOld = getByCardStr(card.getCardStr());
			// The string conflicts only when it belongs to a different active card, so a card may
			// keep its own string.
			if(cardOld != null && cardOld.getCardId() != card.getCardId()){
				return (int)uid;
			}

			ContentValues values = new ContentValues();
			values.put(FIELD_CARDID, card.getCardId());
			values.put(FIELD_USERID, card.getUserId());
			values.put(FIELD_CARDTYPE, card.getCardType());//卡类型
			String expirationTime =df.format(card.getExpirationTime());
			values.put(FIELD_EXPIRATIONTIME, expirationTime);//失效时间
			values.put(FIELD_CARDSET, card.getCardSet());//卡套号
			values.put(FIELD_CARDSTR, card.getCardStr());
			values.put(FIELD_PIN, card.getPin());
			values.put(FIELD_ESCORTID, card.getEsCortId());//护卫ID
			values.put(FIELD_ISAPBCONTROL, card.isAPBControl());
			values.put(FIELD_ISPINCMD, card.isPINCmd());
			values.put(FIELD_LONGACCESS, card.getLongAccess());
			
			// Active is not among the written values, so an edit keeps the stored active state.
			uid = db.update(TABLE_NAME, values, FIELD_CARDID+"="+card.getCardId(),null);
			if(uid<0){
				return (int)uid;
			}
			Log.i("Galsatia.db", "edit CardInfo:cardId="+card.getCardId());
			// The old access levels are cleared explicitly here because addCardAccessLevel clears
			// only when the new list is non-empty. Without this, an edit to an empty list would
			// leave the old rows.
			uid = deleteCardAccessLevel(card.getCardId());
			if(uid<0){
				return (int)uid;
			}
			uid = addCardAccessLevel(card);
			if(uid<0){
				return (int)uid;
			}
			// Same explicit clear for permissions, for the same empty-list reason as the access
			// levels above.
			uid = deleteCardPercision(card.getCardId());
			if(uid<0){
				return (int)uid;
			}
			uid = addCardPercision(card);
			if(uid<0){
				return (int)uid;
			}
			uid = addCardTemp(card.getCardId());
			if(uid<0){
				return (int)uid;
			}
			String memo = card.toStringMemo();
			long logId = addLogEvents(522, memo);//卡编辑日志
			if(logId<0){
				return (int)logId;
			}	
			db.setTransactionSuccessful();
		}catch(Exception e){
			uid = -1;
			Log.e("Galsatia.db", "edit CardInfo:cardId "+"编辑记录失败！");
			e.printStackTrace();
		}
		finally{
			db.endTransaction();
		}
		return (int)uid;
	}

	@Override
	public int delete(long cardId) {
		long uid = -1;
		db.beginTransaction();
		try{
			// Only active cards are found. An unknown or already deleted id gives null, the next
			// call fails into the catch, and the method returns -1.
			CardInfo card = getById(cardId);
			CardAccessLevelDaoImpl cardAccessLevelDaoImpl = new CardAccessLevelDaoImpl(db,operatorId);
			uid = cardAccessLevelDaoImpl.deleteByCard(card.getCardId());	
			if(uid<0){
				return (int)uid;
			}
			CardPercisionDaoImpl cardPercisionDaoImpl = new CardPercisionDaoImpl(db,operatorId);
			uid = cardPercisionDaoImpl.deleteByCard(card.getCardId());	
			if(uid<0){
				return (int)uid;
			}
			//逻辑删除
			ContentValues values = new ContentValues();
			values.put(FIELD_CARDID, cardId);
			values.put(FIELD_ACTIVE, 0);// 0无效1有效
			// The row is kept as a logical delete, and its card string is cleared.
			values.put(FIELD_CARDSTR, "");
			uid = db.update(TABLE_NAME, values, FIELD_CARDID+"="+cardId,null);
			if(uid<0){
				return (int)uid;
			}
			Log.i("Galsatia.db", "delete CardInfo:cardId"+cardId);
			
			// The per-panel CardTemp rows are rebuilt for this id, as add and edit also do.
			uid = addCardTemp(cardId);
			if(uid<0){
				return (int)uid;
			}
			
			String memo = card.toStringMemo();
			long logId = addLogEvents(523, memo);//卡删除日志
			if(logId<0){
				return (int)logId;
			}	
			db.setTransactionSuccessful();
		}catch(Exception e){
			uid = -1;
			Log.e("Galsatia.db", "delete CardInfo:cardId "+"删除记录失败！");
			e.printStackTrace();
		}
		finally{
			db.endTransaction();
		}
		return (int)uid;
	}

	/**
	 * Deletes this card's CardTemp rows, then adds one per panel with DeviceId set to the panel's
	 * RecNum. With three panels that is one delete and three adds. It returns the first negative
	 * result, 1 when no panel exists, or else the last add's result.
	 */
	private long addCardTemp(long cardId){
		CardTempDaoImpl cardTempDaoImpl = new CardTempDaoImpl(db,operatorId);
		long uid = cardTempDaoImpl.delete(cardId);
		if(uid<0){
			return  uid;
		}
		PanelDaoImpl panelDaoImpl = new PanelDaoImpl(db,operatorId);
		List<ObjectT> panels = panelDaoImpl.getAll();
		if(panels.size()==0){
			return 1;
		}
		
		for(ObjectT panel:panels){
			CardTemp cardtemp = new CardTemp();
			cardtemp.setCardId(cardId);
			cardtemp.setDeviceId(panel.getRecNum());
			uid = cardTempDaoImpl.add(cardtemp);
			if(uid<0)
				return uid;
		}
		return uid;
	}

	public int deleteByUserId(int userid){
		//delete by userId
		int uid = -1;
		db.beginTransaction();
		try{
			// Every active card of the user is queued to panels before the update below
			// deactivates every card of that user.
			Cursor cursor = db.rawQuery(QUREY_BYUSERID, new String[]{""+userid});
			try{
				for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
					uid = (int) addCardTemp(setCard(cursor).getCardId());
					if(uid<0){
						return uid;
					}
				}
			}finally{
				cursor.close();
			}
			//逻辑删除
			ContentValues values = new ContentValues();
			values.put(FIELD_USERID, userid);
			values.put(FIELD_ACTIVE, 0);// 0无效1有效
			// Returns the matched-row count, for example 2 for a user with two cards, or 0 for
			// none. Unlike delete, CardStr, access levels and permissions are left in place and no
			// event is logged.
			uid = db.update(TABLE_NAME, values, FIELD_USERID+"="+userid,null);
			Log.i("Galsatia.db", "delete CardInfo:userId"+userid);
			db.setTransactionSuccessful();
		}catch(Exception e){
			uid = -1;
			Log.e("Galsatia.db", "delete CardInfo:cardId "+"删除记录失败！");
			e.printStackTrace();
		}
		finally{
			db.endTransaction();
		}
		return uid;
	}
	/**
	 * Stamps the current time and this DAO's operatorId. Ids above 0 are logged as success, while
	 * callers abort only on negative ids.
	 */
	protected long addLogEvents(int eventsTypeId,String memo){//protected 可被子类调用
		LogEventsDaoImpl logEventsDaoImpl = new LogEventsDaoImpl(db,operatorId);
		LogEvents logEvents = new LogEvents();
		logEvents.setEventsDateTime(new Date(System.currentTimeMillis()));
		logEvents.setEventsTypeId(eventsTypeId);
		logEvents.setOperatorId(operatorId);
		logEvents.setMemo(memo);

		long uid = logEventsDaoImpl.add(logEvents);
		
		if(uid>0){
			Log.i("Galsatia.db", "add LogEvent success:uid"+uid);
		}
		else{
			Log.e("Galsatia.db", "add LogEvent failure:uid"+uid);
		}
		return uid;
	}
	/**
	 * Used by add and edit to format expiration times. setCard parses with its own local formatter
	 * of the same pattern.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
	
	@Override
	public List<CardInfo> getAll() {
		
		List<CardInfo> cards = new ArrayList<CardInfo>();
		String sql = QUREY_ALL;
		Cursor cursor = db.rawQuery(sql, null);
		// An exception partway through is logged and the cards read so far are still returned.
		try{
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				CardInfo card = setCard(cursor);
				cards.add(card);
				cursor.moveToNext();
			}
		}catch(Exception e){
			Log.e("Galsatia.db", "getAll," +e.getMessage());
			e.printStackTrace();
		}
		finally{
			cursor.close();
		}
		return cards;
	}

	private static final String QUREY_BYID = "select * from cardInfo where Active>0 and CardId=?";
	
	
	@Override
	public CardInfo getById(long cardId) {
		CardInfo card = null;
		String sql = QUREY_BYID;
		Cursor cursor = db.rawQuery(sql, new String[]{""+cardId});
		try{
			// On an empty result the cursor is past the last row, so setCard returns null. When
			// several rows match, only the first is mapped.
			cursor.moveToFirst();
			card = setCard(cursor);
			return card;
		}			
		finally{
			cursor.close();
		}
	}

	private static final String QUREY_BYID_ALL = "select * from cardInfo where CardId=?";
	public CardInfo getById_All(long cardId) {
		CardInfo card = null;
		String sql = QUREY_BYID_ALL;
		Cursor cursor = db.rawQuery(sql, new String[]{""+cardId});
		try{
			cursor.moveToFirst();
			card = setCard(cursor);
			return card;
		}			
		finally{
			cursor.close();
		}
	}
	private static final String QUREY_BYCARDSTR = "select * from cardInfo where Active>0 and CardStr<>'' and CardStr=?";
	
	public CardInfo getByCardStr(String cardStr) {
		CardInfo card = null;
		String sql = QUREY_BYCARDSTR;
		Cursor cursor = db.rawQuery(sql, new String[]{cardStr});
		try{
			cursor.moveToFirst();
			card = setCard(cursor);
			return card;
		}
		finally{
			cursor.close();
		}
	}

	private static final String QUREY_BYUSERID= "select * from cardInfo where Active>0 and UserId=?";
	
	/**
	 * Returns only the first active card of the user, or null when the user has none.
	 */
	public CardInfo getByUserId(int userId){
		CardInfo card = null;
		String sql = QUREY_BYUSERID;
		Cursor cursor = db.rawQuery(sql, new String[]{""+userId});
		try{
			cursor.moveToFirst();
			card = setCard(cursor);
			return card;
		}
		finally{
			cursor.close();
		}
	}
		
		private CardInfo setCard(Cursor cursor){
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
			CardInfo card = null;
			try{
				// A null cursor or one past the last row yields null, which is how the lookups
				// report "not found".
				if(cursor == null || cursor.isAfterLast())
					return card;
				card = new CardInfo();
				card.setCardId(cursor.getLong(cursor.getColumnIndex(FIELD_CARDID))&0xFFFFFFFF);
				card.setUserId(cursor.getInt(cursor.getColumnIndex(FIELD_USERID)));
				card.setActive(cursor.getInt(cursor.getColumnIndex(FIELD_ACTIVE)));
				String sCreateTime = cursor.getString(cursor.getColumnIndex(FIELD_CREATETIME));
				// A parse failure, for example a null time column, is caught below. The partly
				// filled card is then returned, not null.
				card.setCreateTime(df.parse(sCreateTime));
				String sExpirationTime = cursor.getString(cursor.getColumnIndex(FIELD_EXPIRATIONTIME));
				card.setExpirationTime(df.parse(sExpirationTime));
				// Any positive stored value maps to true, and zero or a negative value maps to
				// false.
				card.setAPBControl(cursor.getInt(cursor.getColumnIndex(FIELD_ISAPBCONTROL))>0?true:false);
				card.setPINCmd(cursor.getInt(cursor.getColumnIndex(FIELD_ISPINCMD))>0?true:false);
				card.setCardStr(cursor.getString(cursor.getColumnIndex(FIELD_CARDSTR)));
				card.setCardSet(cursor.getInt(cursor.getColumnIndex(FIELD_CARDSET)));
				card.setEsCortId(cursor.getInt(cursor.getColumnIndex(FIELD_ESCORTID)));
				card.setPin(cursor.getString(cursor.getColumnIndex(FIELD_PIN)));
				card.setCardType(cursor.getInt(cursor.getColumnIndex(FIELD_CARDTYPE)));
				card.setLongAccess(cursor.getInt(cursor.getColumnIndex(FIELD_LONGACCESS))>0?true:false);
			}
			catch (Exception e) {
				Log.e("Galsatia.db", "setCard," +e.getMessage());
				e.printStackTrace();
			}
			return card;
		}

		private static final String QUREY_ALL = "select * from cardInfo where Active>0";
		
		
		private long addCardPercision(CardInfo card){
			//Card时中添加权限
			long uid = -1;
			try{
			List<CardPercision> cardPers = card.getCardPers();
			// An empty list returns 1 without touching the existing permission rows, so clearing
			// is left to the caller.
			if(cardPers.size() == 0)
				return (long) 1;
			CardPercisionDaoImpl cardPerDaoImpl = new CardPercisionDaoImpl(db,operatorId);
			//删除所有权限
			uid = cardPerDaoImpl.deleteByCard(card.getCardId());

			for(int i=0;i<cardPers.size();i++){
				CardPercision cardPer = cardPers.get(i);
				// Each item is rebound to this card's id before insert, whatever id it carried.
				cardPer.setCardId(card.getCardId());
				uid = cardPerDaoImpl.add(cardPer);
				if(uid<0){
				Log.i("Galsatia.db", "add CardPercision "+"增加记录失败！");
				return uid;
				}
			}
			}catch(Exception e){
				uid = -1;
				Log.e("Galsatia.db", "add CardPercision: "+"增加记录失败！");
				e.printStackTrace();
			}
			return uid;
		}
		
		private long addCardAccessLevel(CardInfo card){
			//Card时中添加AccessLevel
			long uid = -1;
			try{
			List<CardAccessLevel> cardALs = card.getCardALs();
			// As with permissions, an empty list returns 1 and leaves any existing access-level
			// rows untouched.
			if(cardALs.size() == 0)
				return (long)1;
			CardAccessLevelDaoImpl cardAlDaoImpl = new CardAccessLevelDaoImpl(db,operatorId);
			//删除所有AL
			uid = cardAlDaoImpl.deleteByCard(card.getCardId());

			for(int i=0;i<cardALs.size();i++){
				CardAccessLevel cardAL = cardALs.get(i);
				cardAL.setCardId(card.getCardId());
				uid = cardAlDaoImpl.add(cardAL);
				if(uid<0){
				Log.i("Galsatia.db", "add CardAccessLevel "+"增加记录失败！");
				return uid;
				}
			}
			}catch(Exception e){
				uid = -1;
				Log.e("Galsatia.db", "add CardAccessLevel: "+"增加记录失败！");
				e.printStackTrace();
			}
			return uid;
		}
	
		private int deleteCardAccessLevel(long cardId){
			int uid = -1;
	
			CardAccessLevelDaoImpl cardAlDaoImpl = new CardAccessLevelDaoImpl(db,operatorId);
			//删除所有AL
			uid = cardAlDaoImpl.deleteByCard(cardId);		
			// A negative result is only logged here. The caller is the one that aborts its
			// transaction on it.
			if(uid<0){
				Log.i("Galsatia.db", "delete CardAL "+"删除记录失败！");
			}
			return uid;
		}

		private int deleteCardPercision(long cardId){
			int uid = -1;
	
			CardPercisionDaoImpl cardPerDaoImpl = new CardPercisionDaoImpl(db,operatorId);
			//删除所有权限
			uid = cardPerDaoImpl.deleteByCard(cardId);	
			if(uid<0){
				Log.i("Galsatia.db", "delete CardPercision "+"删除记录失败！");
			}
			return uid;
		}

}
