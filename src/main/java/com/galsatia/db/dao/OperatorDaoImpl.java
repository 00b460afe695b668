/*
 * Stores, edits and checks operator accounts, kept in an Operator table joined to the shared
 * Object table on OperatorId = Object.RecNum. Each write (add, edit, delete, editPassword) opens a
 * transaction on the shared db, writes the base object row through the superclass and the Operator
 * row here, then logs an event through addLogEvents. Only a run that reaches
 * setTransactionSuccessful commits, so any early return or caught exception rolls back every step.
 * Reads turn a joined cursor row into an Operator through setOperator, and login compares the
 * password and logs the outcome.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.EventsType;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.Operator;

import java.util.ArrayList;
import java.util.List;

public class OperatorDaoImpl extends ObjectDaoImpl implements OperatorDao {
	public static final String  FIELD_OPERATORID = "OperatorId";
	public static final String  FIELD_PASSWORD = "Password";
	public static final String  FIELD_RANDOMNUM = "RandomNum";
	private final String TABLE_NAME = "Operator"; 
	/**
	 * Result codes used by login and editPassword, where a successful login instead returns the
	 * positive operator id; USER_NOTFOUNT equals the -1 also used as the general failure value.
	 */
	public static final int USER_UNKNOWN=0;
	public static final int USER_NOTFOUNT=-1;
	public static final int USER_PASSWORDERROR=-2;
	public static final int USER_DATELIMIT=-3;
	public static final int USER_TIMELIMIT=-4;
	public static final int USER_WEEKLIMIT=-5;
	public static int OPERATOR_ADMIN = 200;

	public OperatorDaoImpl(SQLiteDatabase db, int operatorId) {
		super(db, operatorId);
	}

	/**
	 * All three queries use an inner join, so an Operator row with no matching Object row is never
	 * returned; QUREY_BYNAME selects exactly the columns setOperator reads.
	 */
	private static final String QUREY_ALL="select * from Operator inner join Object on Object.recNum=OperatorId  ";
	private static final String QUREY_BYID="select * from Operator inner join Object on Object.recNum=OperatorId where OperatorId=?";
	private static final String QUREY_BYNAME="select OperatorId,Object.Name ,Password,RandomNum from Operator inner join Object on Object.RecNum=Operator.OperatorId where Object.Name=?";
	/**
	 * Returns the new Operator row id, or a negative value when any step fails; a name already in
	 * use returns -1 with nothing written.
	 */
	public long add(ObjectT object) {
		long uid = -1;
		Operator operator = (Operator)object;
		db.beginTransaction();//手动设置开始事务  
		try {
			// getByName takes only the first match, so duplicate names would make lookups and
			// login ambiguous.
			Operator operatorOld = (Operator)getByName(operator.getName());//检查是否有重名;
			if(operatorOld!=null){
				return uid;
			}
			// Set before super.add so the base object row is written with this subtype and as
			// active.
			operator.setObjectSubTypeId(2005);
			operator.setActive(true);
			uid = super.add(operator);
			if(uid<0){
				return uid;
			}
			ContentValues cv = new ContentValues();
			cv.put(FIELD_OPERATORID, operator.getRecNum());
			StringBuffer password = new StringBuffer();
			StringBuffer ranNum = new StringBuffer();
			// Whatever getRandomNumT writes into the two buffers is what gets stored as Password
			// and RandomNum.
			operator.getRandomNumT(operator.getPassword(),password, ranNum);
			cv.put(FIELD_PASSWORD,password.toString());
			cv.put(FIELD_RANDOMNUM,ranNum.toString());
			uid = db.insert(TABLE_NAME, FIELD_OPERATORID, cv);    
			if(uid<0){
				return uid;
			}
			String memo = operator.toStringMemo();
			// A failed log write becomes the negative return value, and the whole add is rolled
			// back.
			long logId = addLogEvents(509,memo);
			if(logId<0){
				uid = (int)logId;
				return uid;
			}
			Log.i("Galsatia.db","add Operator:uid"+uid);
			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			Log.e("Galsatia.db", "add Operator 增加记录失败！");
			uid=-1;
			e.printStackTrace();
		} finally{
			db.endTransaction();  //处理完成
		}
		return uid;

	}
	/**
	 * Returns the number of Operator rows updated, or a negative value on failure.
	 */
	public int edit(ObjectT object) {
		int uid = -1;
		Operator operator = (Operator)object;
		db.beginTransaction();//手动设置开始事务  
		try {
			operator.setObjectSubTypeId(2005);
			operator.setActive(true);
			super.edit(operator);	
			ContentValues cv = new ContentValues();
			cv.put(FIELD_OPERATORID, operator.getRecNum());
			StringBuffer password = new StringBuffer();
			StringBuffer ranNum = new StringBuffer();
			operator.getRandomNumT(operator.getPassword(),password, ranNum);
			cv.put(FIELD_PASSWORD,password.toString());
			cv.put(FIELD_RANDOMNUM,ranNum.toString());
			// Zero rows matched still counts as success here, so the edit commits and is logged.
			uid = db.update(TABLE_NAME,cv,FIELD_OPERATORID+"="+operator.getRecNum(),null);
			if(uid<0){
				return uid;
			}
			Log.i("Galsatia.db","edit Operator:uid="+uid);
			String memo = operator.toStringMemo();
			long logId = addLogEvents(510,memo);
			if(logId<0){
				uid = (int)logId;
				return uid;
			}
			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			Log.e("Galsatia.db", "edit Operator 编辑记录失败！");
			uid=-1;
			e.printStackTrace();
		} finally{
			db.endTransaction();  //处理完成
		}
		return uid;
	}
	/**
	 * Ids below 10000 are refused before any transaction starts; delete(9999) returns -1 and
	 * nothing is touched.
	 */
	public int delete (int id){
		int uid = -1;
		if(id<10000){
			return uid;
		}
		db.beginTransaction();//手动设置开始事务  
		try {
			// Loaded before the rows are removed, so its memo can still be logged afterwards.
			Operator operator = (Operator)getById(id);
			uid = db.delete(TABLE_NAME, FIELD_OPERATORID + "=?", new String[]{id+""});
			Log.i("Galsatia.db","delete Operator:uid="+uid);
			// The count from the Operator delete is replaced; the value returned is that of the
			// base-object delete.
			uid = super.delete(id);
			if(uid<0){
				return uid;
			}
			String memo = operator.toStringMemo();
			long logId = addLogEvents(511,memo);
			if(logId<0){
				uid = (int)logId;
				return uid;
			}
			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			Log.i("Galsatia.db", "delete Operator 删除记录失败！uid="+uid);
			uid=-1;
			e.printStackTrace();
		} finally{
			db.endTransaction();  //处理完成
		}
		return uid;
	}

	/**
	 * Returns every joined operator row; if mapping throws, the list holds only the rows read
	 * before the error.
	 */
	public List<ObjectT> getAll() {
		List<ObjectT> Operators=new ArrayList<ObjectT>();
		Cursor c = db.rawQuery(QUREY_ALL,null);
		try {
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				Operator Operator = setOperator(c);
				Operators.add(Operator);
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getAll,"+e.getMessage());
			e.printStackTrace();
		} finally{
			c.close();
		}
		return Operators;
	}

	@Override
	public ObjectT getById(int id) {
		Operator operator =null;
		Cursor c = db.rawQuery(QUREY_BYID,new String[] {id+""});
		try {
			c.moveToFirst();
			if(!c.isAfterLast()){
				 operator = setOperator(c);
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getById,"+e.getMessage());
			e.printStackTrace();
		} finally{
			c.close();
		}
		return operator;
	}
	/**
	 * Returns the first row with this name, or null when none matches.
	 */
	public ObjectT getByName(String name) {
		Operator operator =null;
		Cursor c = db.rawQuery(QUREY_BYNAME,new String[] {name});
		try {
			c.moveToFirst();
			if(!c.isAfterLast()){
				 operator = setOperator(c);
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByName,"+e.getMessage());
			e.printStackTrace();
		} finally{
			c.close();
		}
		return operator;
	}
	private Operator setOperator(Cursor c){
		Operator operator = new Operator();
		// RecNum and OperatorId both come from the OperatorId column, which the join makes equal
		// to Object.RecNum.
		operator.setRecNum(c.getInt(c.getColumnIndex(FIELD_OPERATORID)));
		operator.setName(c.getString(c.getColumnIndex("Name")));
		operator.setOperatorId(c.getInt(c.getColumnIndex(FIELD_OPERATORID)));
		operator.setPassword(c.getString(c.getColumnIndex(FIELD_PASSWORD)));
		operator.setRandomNum(c.getString(c.getColumnIndex(FIELD_RANDOMNUM)));
		return operator;
	}
	/**
	 * Returns the operator id on success, USER_PASSWORDERROR on a wrong password, -1 for an
	 * unknown name or an exception, or the negative log id if logging fails.
	 */
	public int login(String userName,String password){
		int uid=-1;
		Cursor c = db.rawQuery(QUREY_BYNAME,new String[] {userName});
		try {
			c.moveToFirst();
			if(c.isAfterLast()){
				// An unknown name returns without writing any log event.
				uid =-1;//没有找到用户
			}else{
				Operator operator = setOperator(c);
				uid = checkLoginUser(operator,password);
				String memo;
				int resType;
				if (uid>0) {
					memo = operator.toStringMemo();
					resType = EventsType.MSG_LOGIN_SUCCESS;
				}else{
					// For example, a wrong password logs the memo followed by a comma and the text
					// getError gives for USER_PASSWORDERROR.
					memo = operator.toStringMemo()+','+getError(uid);
					resType = EventsType.MSG_LOGIN_FAIL;
				}
				long logId = addLogEvents(resType, memo);//记录登录日志
				if(logId<0){
					// A failed log write overrides even a successful login result.
					uid = (int)logId;
				}
			} 
		} catch (Exception e) {
			Log.e("Galsatia.db", "login,"+e.getMessage());
			uid=-1;
			e.printStackTrace();
		} finally{
			c.close();
		}
		return uid;
	}
	/**
	 * Codes with no case, such as a positive id, keep the default unknown-error text.
	 */
	private String getError(int uid) {
		String msg="未知错误";
        switch (uid) {
		case USER_NOTFOUNT:
			msg="没有找到登录用户";
			break;
		case USER_PASSWORDERROR:
			msg="用户密码错误";
			break;
		case USER_DATELIMIT:
			msg="日期限制";
			break;
		case USER_TIMELIMIT:
			msg="时间限制";
			break;
		case USER_WEEKLIMIT:
			msg="星期限制";
			break;
		case USER_UNKNOWN:
			msg="未知错误";
			break;
		default:
			break;
		}
		return msg;
	}
	private int checkLoginUser(Operator operator,String password) {
		int ret;
		// The typed password is compared with getPasswordT, not with the stored Password column; a
		// match returns the operator id.
		if(!password.equals(operator.getPasswordT())){
			ret=USER_PASSWORDERROR;
		}else {
			ret=operator.getOperatorId();
		}
		return ret;
	}
	/**
	 * Returns USER_NOTFOUNT, USER_PASSWORDERROR, the updated row count, or a negative value on
	 * failure.
	 */
	public int editPassword(int operatorId, String oldPassword,String newPassword) {
		int ret;
		StringBuffer randomNumT = new StringBuffer();
		StringBuffer passwordT = new StringBuffer();
		db.beginTransaction();//手动设置开始事务  
		try {
			Operator oldOperator = (Operator) getById(operatorId);
			if(oldOperator==null){
				ret = USER_NOTFOUNT;//找不到用户
				return ret;
			}
			// The old password is checked the same way as in login, before any change is made.
			if(!(oldOperator.getPasswordT().equals(oldPassword))){
				ret = USER_PASSWORDERROR;//旧密码输入错误
				return ret;
			}
			//get password after adjust;
			oldOperator.getRandomNumT(newPassword,passwordT, randomNumT);
			oldOperator.setPassword(passwordT.toString());
			oldOperator.setRandomNum(randomNumT.toString());
			ContentValues cv = new ContentValues();
			cv.put(FIELD_OPERATORID, oldOperator.getRecNum());
			cv.put(FIELD_PASSWORD,oldOperator.getPassword());
			cv.put(FIELD_RANDOMNUM,oldOperator.getRandomNum());
			// Only the Operator row changes here, and the change is logged with the same event
			// code 510 that edit uses.
			ret = db.update(TABLE_NAME,cv,FIELD_OPERATORID+"="+oldOperator.getRecNum(),null);
			if(ret<0){
				return ret;
			}
			String memo = oldOperator.toStringMemo();
			long logId = addLogEvents(510,memo);
			if(logId<0){
				ret = (int)logId;
				return ret;
			}
			Log.i("Galsatia.db","edit Operator:uid="+ret);
			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			Log.e("Galsatia.db", "editPassword,"+e.getMessage());
			ret=-1;
			e.printStackTrace();
		} finally{
			db.endTransaction();  //处理完成
		}
		return ret;
	}

}
