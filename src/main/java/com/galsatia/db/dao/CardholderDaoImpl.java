/*
 * Reads and writes cardholders, each a department, a user and one card bundled in a Cardholder,
 * against an Android SQLite database. The add, edit and delete methods each open one transaction
 * and hand the same database handle and operator id to department, user and card DAOs, which they
 * call in a fixed order. Each step's result is checked, and a negative value ends the method
 * early. The read methods query the View_Cardholder view and copy each row's columns into the
 * Cardholder's department, user and card objects. getById also loads the card's access-level and
 * permission lists by card id.
 */
package com.galsatia.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.CardInfo;
import com.galsatia.db.bean.Cardholder;
import com.galsatia.db.bean.Department;
import com.galsatia.db.bean.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
*@包含用户信息以及该用户拥有的卡信息
*@view_cardholder 为用户信息表和卡信息表视图
*/
public class CardholderDaoImpl implements CardholderDao {
	
	public static final int ACTVICE_FALSE = 0;
	public static final int ACTVICE_TRUE = 1;
	public static final String FIELD_ACTIVE = "Active";
	public static final String FIELD_CARDID = "CardId";
	public static final String FIELD_CARDSET = "CardSet";
	public static final String FIELD_CARDSTR = "CardStr";
	public static final String FIELD_CARDTYPE = "CardType";
	public static final String FIELD_CREATETIME = "CreateTime";
	public static final String FIELD_DEPARTMENTID = "DepartmentId";
	public static final String FIELD_DEPARTMENTNAME = "DepartmentName";
	public static final String FIELD_EMAIL = "Email";
	public static final String FIELD_ESCORTID = "EsCortId";
	public static final String FIELD_EXPIRATIONTIME = "ExpirationTime";
	public static final String FIELD_ISACTIVE = "IsActive";
	public static final String FIELD_ISAPBCONTROL = "IsAPBControl";
	public static final String FIELD_ISPINCMD = "IsPINCmd";
	public static final String FIELD_MEMO = "Memo";
	public static final String FIELD_PERSONNO = "PersonNo";
	public static final String FIELD_PETNAME = "PetName";
	public static final String FIELD_PHOTO = "Photo";
	public static final String FIELD_PIN = "PIN";
	public static final String FIELD_ROLE = "Role";
	public static final String FIELD_TELEPHONE = "Telephone";
	public static final String FIELD_USERID = "UserId";
	public static final String FIELD_USERNAME = "UserName";
	/**
	 * The read queries go through this view, while the writes go to the tables behind it through
	 * the other DAOs.
	 */
	public static final String TABLE_NAME = "View_Cardholder";
	/**
	 * Sentinel ids. In this class only VALUE_NONE is used, as the parent id given to a department
	 * that add or edit creates on the fly.
	 */
	public static final int VALUE_ALL = -1;
	public static final int VALUE_LOCAL = -2;
	public static final int VALUE_NONE = -3;
	
	private final static String QUREY_ALL = "select * from "+ TABLE_NAME+" ";
	/**
	 * Selects just the six columns that getAll_SIMPLE reads. Reading any other column from this
	 * cursor would find no column index.
	 */
	private final static String QUREY_ALL_SIMPLE = "select "+FIELD_DEPARTMENTID+","+FIELD_DEPARTMENTNAME+","+FIELD_USERID+","+FIELD_USERNAME+","+FIELD_PERSONNO+","+FIELD_CARDID+" from "+ TABLE_NAME+" ";
	
	
	/**
	 * Binds a user id. If a user has several card rows in the view, getById reads only the first.
	 */
	private final static String QUREY_BYID = QUREY_ALL+"where userId=?";
	
	SQLiteDatabase db;
	/**
	 * Passed unchanged to every DAO this class constructs.
	 */
	int operatorId;//操作者ID
	
	public CardholderDaoImpl(SQLiteDatabase db, int operatorId){
		this.db = db;
		this.operatorId = operatorId;
	}
	
	@Override
	public long add(Cardholder cardholder) {
		long ret;
		//增加事务处理
		db.beginTransaction();
		try{
			//加入部门管理 begin
			//先从部门信息表查询该部门，如果没有则添加
			Department depart = null;
			int depart_id;
			DepartmentDaoImpl departDao = new DepartmentDaoImpl(db, operatorId);
			
			// The lookup is by name, so any cardholder whose department name already exists reuses
			// that row's id.
			depart = (Department)departDao.getByName(cardholder.getDepartment().getName());
			if(depart == null){//部门未存储到数据表
				// The parent id must be set before the insert, because the new department is
				// stored with it.
				cardholder.getDepartment().setParentId(VALUE_NONE);
				
				ret = departDao.add(cardholder.getDepartment());
				if(ret < 0){
					// The early return skips setTransactionSuccessful, so the finally block ends
					// the transaction without committing and nothing is kept.
					return ret;
				}
				// The department DAO's add result is used as the new department's id.
				depart_id = (int)ret;
			}else{
				//获取用户操作的部门ID值depart_id
				depart_id = depart.getRecNum();
			}			
			//加入部门管理 end
			
			UserInfoDaoImpl userDao = new UserInfoDaoImpl(db, operatorId);
			UserInfo user = cardholder.getUser();
			user.setDepartmentId(depart_id);
			ret = userDao.add(cardholder.getUser());
			if(ret < 0){
				return ret;
			}
			
			CardInfoDaoImpl cardDao = new CardInfoDaoImpl(db, operatorId);
			CardInfo card = cardholder.getCard();
			// The user DAO's add result (ret) is used as the user id the card row points to, so
			// the user must be inserted before the card.
			card.setUserId((int)ret);
			ret = cardDao.add(cardholder.getCard());
			if(ret < 0){
				return ret;
			}

			// The transaction is marked for commit only after the department, user and card steps
			// have all returned non-negative values.
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
		
		return ret;
	}

	@Override
	public int edit(Cardholder cardholder) {
		int ret;
		//增加事务处理
		db.beginTransaction();
		try{
			//加入部门管理 begin
			//先从部门信息表查询该部门，如果没有则添加
			Department depart = null;
			int depart_id;
			DepartmentDaoImpl departDao = new DepartmentDaoImpl(db, operatorId);
			
			depart = (Department)departDao.getByName(cardholder.getDepartment().getName());
			if(depart == null){//部门未存储到数据表
				cardholder.getDepartment().setParentId(VALUE_NONE);
				
				// Editing a cardholder whose department name is new inserts that department, even
				// though the user and card are only updated.
				ret = (int)departDao.add(cardholder.getDepartment());
				if(ret < 0){
					return ret;
				}
				depart_id = ret;
			}else{
				//获取用户操作的部门ID值depart_id
				depart_id = depart.getRecNum();
			}			
			//加入部门管理 end
			
			UserInfoDaoImpl userDao = new UserInfoDaoImpl(db, operatorId);
			UserInfo user = cardholder.getUser();
			user.setDepartmentId(depart_id);
			ret = userDao.edit(user);
			if(ret < 0){
				return ret;
			}
			
			CardInfoDaoImpl cardDao = new CardInfoDaoImpl(db, operatorId);
			// Unlike add, the card's user id is not reset here before the update.
			ret = cardDao.edit(cardholder.getCard());
			if(ret < 0){
				return ret;
			}
			
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
		
		return ret;
	}

	@Override
	public int delete(int key) {
		int ret;
		//增加事务处理
		db.beginTransaction();
		try{
			CardInfoDaoImpl cardDao = new CardInfoDaoImpl(db, operatorId);
			// Card rows are removed before the user row, so no card row is left pointing at a
			// deleted user.
			ret = cardDao.deleteByUserId(key);
			if(ret < 0){
				return ret;
			}
			
			UserInfoDaoImpl userDao = new UserInfoDaoImpl(db, operatorId);
			ret = userDao.delete(key);
			if(ret < 0){
				return ret;
			}

			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
		
		return ret;
	}

	/**
	 * Maps every row of the view to a full Cardholder, except the photo and the user's create
	 * time. On an empty view the cursor starts after the last row, so the result is an empty list.
	 */
	public List<Cardholder> getAll(){
		List<Cardholder> list = new ArrayList<Cardholder>();
				
		// The formatter is created on each call and must match the stored text. For example,
		// "2015-03-01 08:30:00" parses, but a date with no time part throws ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);	
		
		String sql = QUREY_ALL;
		
		Cursor cursor = db.rawQuery(sql, null);
		
		try{
			cursor.moveToFirst();
			
			while(!cursor.isAfterLast()){
				
				Cardholder cardholder = new Cardholder();
				
				Department department = cardholder.getDepartment();  
				department.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_DEPARTMENTID)));
				department.setName(cursor.getString(cursor.getColumnIndex(FIELD_DEPARTMENTNAME)));
				
				UserInfo user = cardholder.getUser();
				user.setUserId(cursor.getInt(cursor.getColumnIndex(FIELD_USERID)));
				user.setUserName(cursor.getString(cursor.getColumnIndex(FIELD_USERNAME)));
				user.setActive(cursor.getInt(cursor.getColumnIndex(FIELD_ISACTIVE))>0);	
				user.setPersonNo(cursor.getString(cursor.getColumnIndex(FIELD_PERSONNO)));
				user.setTelephone(cursor.getString(cursor.getColumnIndex(FIELD_TELEPHONE)));
				user.setEmail(cursor.getString(cursor.getColumnIndex(FIELD_EMAIL)));
				user.setMemo(cursor.getString(cursor.getColumnIndex(FIELD_MEMO)));
				user.setPetName(cursor.getString(cursor.getColumnIndex(FIELD_PETNAME)));
							
				CardInfo card = cardholder.getCard();  
				// Masking with all 64 bits set leaves the value exactly as read from the cursor.
				card.setCardId(cursor.getLong(cursor.getColumnIndex(FIELD_CARDID))&0xFFFFFFFFFFFFFFFFL);
				// The card's user id comes from the same UserId column as the user's.
				card.setUserId(cursor.getInt(cursor.getColumnIndex(FIELD_USERID)));
				card.setActive(cursor.getInt(cursor.getColumnIndex(FIELD_ACTIVE)));
				String createTime = cursor.getString(cursor.getColumnIndex(FIELD_CREATETIME));
				// A time string that doesn't fit the pattern throws here. The catch below then
				// ends the loop, and only the rows mapped before the failing one are returned.
				card.setCreateTime(sdf.parse(createTime));
				String expirationTime = cursor.getString(cursor.getColumnIndex(FIELD_EXPIRATIONTIME));			
				card.setExpirationTime(sdf.parse(expirationTime));
				card.setAPBControl(cursor.getInt(cursor.getColumnIndex(FIELD_ISAPBCONTROL))>0);
				card.setPINCmd(cursor.getInt(cursor.getColumnIndex(FIELD_ISPINCMD))>0);
				card.setCardStr(cursor.getString(cursor.getColumnIndex(FIELD_CARDSTR)));
				card.setCardSet(cursor.getInt(cursor.getColumnIndex(FIELD_CARDSET)));
				card.setEsCortId(cursor.getInt(cursor.getColumnIndex(FIELD_ESCORTID)));
				card.setPin(cursor.getString(cursor.getColumnIndex(FIELD_PIN)));
				card.setCardType(cursor.getInt(cursor.getColumnIndex(FIELD_CARDTYPE)));
				
				
				list.add(cardholder);
				
				cursor.moveToNext();
			}
			
		}catch(Exception e){
			// The exception is logged rather than thrown, so callers cannot tell a partial list
			// from a complete one.
			Log.e("Galsatia.db","getAll,"+e.getMessage());
			e.printStackTrace();
		}finally{
			cursor.close();
		}	
				
		return list;
	}
	
	/**
	 * A lighter listing that fills only the department id and name, the user id, name and person
	 * number, and the card id and its user id. It parses no dates, so the time columns cannot make
	 * it fail.
	 */
	public List<Cardholder> getAll_SIMPLE(){
		List<Cardholder> list = new ArrayList<Cardholder>();

		String sql = QUREY_ALL_SIMPLE;
		
		Cursor cursor = db.rawQuery(sql, null);
		
		try{
			cursor.moveToFirst();
			
			while(!cursor.isAfterLast()){
				
				Cardholder cardholder = new Cardholder();
				
				Department department = cardholder.getDepartment();  
				department.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_DEPARTMENTID)));
				department.setName(cursor.getString(cursor.getColumnIndex(FIELD_DEPARTMENTNAME)));
				
				UserInfo user = cardholder.getUser();
				user.setUserId(cursor.getInt(cursor.getColumnIndex(FIELD_USERID)));
				user.setUserName(cursor.getString(cursor.getColumnIndex(FIELD_USERNAME)));
				user.setPersonNo(cursor.getString(cursor.getColumnIndex(FIELD_PERSONNO)));
							
				CardInfo card = cardholder.getCard();  
				card.setCardId(cursor.getLong(cursor.getColumnIndex(FIELD_CARDID))&0xFFFFFFFFFFFFFFFFL);
				card.setUserId(cursor.getInt(cursor.getColumnIndex(FIELD_USERID)));
				
				
				list.add(cardholder);
				
				cursor.moveToNext();
			}
			
		}catch(Exception e){
			Log.e("Galsatia.db","getAll_SIMPLE,"+e.getMessage());
			e.printStackTrace();
		}finally{
			cursor.close();
		}	
				
		return list;
	}

	/**
	 * Returns the first view row for the given user id as a fully mapped Cardholder, including the
	 * photo and the card's access lists. Returns null if there is no such row or if any step
	 * fails.
	 */
	public Cardholder getById(int key) {
		Cardholder cardholder = null;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);	
		
		// The integer key is bound as its decimal string, for example 42 becomes "42".
		Cursor cursor = db.rawQuery(QUREY_BYID, new String[]{key+""});
		
		try{
			cursor.moveToFirst();
			
			if(!cursor.isAfterLast()){
				cardholder = new Cardholder();
				
				Department department = cardholder.getDepartment();  
				department.setRecNum(cursor.getInt(cursor.getColumnIndex(FIELD_DEPARTMENTID)));
				department.setName(cursor.getString(cursor.getColumnIndex(FIELD_DEPARTMENTNAME)));
				
				UserInfo user = cardholder.getUser();
				user.setUserId(cursor.getInt(cursor.getColumnIndex(FIELD_USERID)));
				user.setUserName(cursor.getString(cursor.getColumnIndex(FIELD_USERNAME)));
				user.setActive(cursor.getInt(cursor.getColumnIndex(FIELD_ISACTIVE))>0);	
				user.setPersonNo(cursor.getString(cursor.getColumnIndex(FIELD_PERSONNO)));
				user.setTelephone(cursor.getString(cursor.getColumnIndex(FIELD_TELEPHONE)));
				user.setEmail(cursor.getString(cursor.getColumnIndex(FIELD_EMAIL)));
				user.setMemo(cursor.getString(cursor.getColumnIndex(FIELD_MEMO)));
				user.setPetName(cursor.getString(cursor.getColumnIndex(FIELD_PETNAME)));
				user.setPhoto(cursor.getBlob(cursor.getColumnIndex(FIELD_PHOTO)));
				String createTime = cursor.getString(cursor.getColumnIndex(FIELD_CREATETIME));
				user.setCreateTime(sdf.parse(createTime));
							
				CardInfo card = cardholder.getCard();  
				card.setCardId(cursor.getLong(cursor.getColumnIndex(FIELD_CARDID))&0xFFFFFFFFFFFFFFFFL);
				card.setUserId(cursor.getInt(cursor.getColumnIndex(FIELD_USERID)));
				card.setActive(cursor.getInt(cursor.getColumnIndex(FIELD_ACTIVE)));
				createTime = cursor.getString(cursor.getColumnIndex(FIELD_CREATETIME));
				card.setCreateTime(sdf.parse(createTime));
				String expirationTime = cursor.getString(cursor.getColumnIndex(FIELD_EXPIRATIONTIME));			
				card.setExpirationTime(sdf.parse(expirationTime));
				card.setAPBControl(cursor.getInt(cursor.getColumnIndex(FIELD_ISAPBCONTROL))>0);
				card.setPINCmd(cursor.getInt(cursor.getColumnIndex(FIELD_ISPINCMD))>0);
				card.setCardStr(cursor.getString(cursor.getColumnIndex(FIELD_CARDSTR)));
				card.setCardSet(cursor.getInt(cursor.getColumnIndex(FIELD_CARDSET)));
				card.setEsCortId(cursor.getInt(cursor.getColumnIndex(FIELD_ESCORTID)));
				card.setPin(cursor.getString(cursor.getColumnIndex(FIELD_PIN)));
				card.setCardType(cursor.getInt(cursor.getColumnIndex(FIELD_CARDTYPE)));
				
				//获取该卡的所有门权限
				CardAccessLevelDaoImpl cardALDao = new CardAccessLevelDaoImpl(db, operatorId);
				// This runs after setCardId, because both list lookups are keyed by the card id
				// read above.
				card.setCardALs(cardALDao.getByCardId(card.getCardId()));
				
				//获取该卡的所有部权限
				CardPercisionDaoImpl cardPerDao = new CardPercisionDaoImpl(db, operatorId);
				card.setCardPers(cardPerDao.getByCardId(card.getCardId()));
			}
			
		}catch(Exception e){
			Log.e("Galsatia.db","getById,"+e.getMessage());
			// Unlike getAll, a failure here returns null rather than a partly filled object.
			cardholder = null;
			e.printStackTrace();
		}finally{
			cursor.close();
		}	
		
		return cardholder;
	}

}
