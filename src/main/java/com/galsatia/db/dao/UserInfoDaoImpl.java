/*
 * Stores user records in the SQLite table UserInfo and writes an audit log event for each add,
 * full edit and soft delete. Each write runs in a transaction on the shared db handle. The log row
 * is inserted on that same handle, so if logging fails the user change is rolled back. Every query
 * reads only rows with IsActive=1, and delete marks a row inactive instead of removing it. add and
 * edit first call getByPersonNo so that no two active users share a PersonNo.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.LogEvents;
import com.galsatia.db.bean.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserInfoDaoImpl implements UserInfoDao {

	/**
	 * 当前操控用户
	 */
	int operatorId;	
	/**
	 * Shared by every method and passed to LogEventsDaoImpl in addLogEvents, so audit rows go
	 * through the same connection and inside whatever transaction is open.
	 */
	SQLiteDatabase db;
	
	public static final String TABLE_NAME = "UserInfo";
	public static final String FIELD_USERID = "UserId";
	public static final String FIELD_USERNAME = "UserName";
	public static final String FIELD_ISACTIVE = "IsActive";
	public static final String FIELD_PERSONNO = "PersonNo";	
	public static final String FIELD_PETNAME = "PetName";	
	public static final String FIELD_TELEPHONE = "Telephone";	
	public static final String FIELD_EMAIL = "Email";	
	public static final String FIELD_MEMO = "Memo";	
	public static final String FIELD_CREATETIME = "CreateTime";	
	public static final String FIELD_PHOTO = "Photo";	
	public static final String FIELD_DEPARTMENTID = "DepartmentId";		
	
	//	是否为激活状态
	public final static int ACTVICE_FALSE = 0;// 伪
	public final static int ACTVICE_TRUE = 1;// 真	
	public static final int VALUE_ALL = -1;
	public static final int VALUE_LOCAL = -2;
	public static final int VALUE_NONE = -3;	
	/**
	 * Every query string filters on IsActive=1, so rows soft-deleted by delete are invisible to
	 * all the read methods, including the uniqueness check in getByPersonNo.
	 */
	private static final String QUREY_ALL = "select * from userInfo where IsActive=1";
	private static final String QUREY_ALL_SIMPLE = "select UserId,UserName,PersonNo from userInfo where IsActive=1";
	private static final String QUREY_BYID = "select * from userInfo where IsActive=1 and UserId=?";	
	private static final String QUREY_BYPERSONNO = "select * from userInfo where IsActive=1 and PersonNo=?";
	private static final String QUREY_BYDEPARTID = "select * from userInfo where IsActive=1 and DepartmentId=?";	
	/**
	 * 初始化
	 */

	public UserInfoDaoImpl(SQLiteDatabase db,
			int operatorId) {
		super();
		this.db = db;
		this.operatorId = operatorId;
	}

	/**
	 * Returns -1 without writing anything when an active user already holds this PersonNo.
	 * Otherwise the insert and the 518 log event share one transaction, and the result is the new
	 * row id or a negative value on any failure.
	 */
	@Override
	public long add(UserInfo user) {
		//检测编号是否存在
		UserInfo userOld= getByPersonNo(user.getPersonNo());
		if(userOld!=null){
			return -1;
		}else{
			db.beginTransaction(); // 手动设置开始事务
			long userId = -1;
			try {
				ContentValues values = new ContentValues();
				values.put(FIELD_USERNAME, user.getUserName());
				values.put(FIELD_ISACTIVE, ACTVICE_TRUE);
				values.put(FIELD_PERSONNO, user.getPersonNo());
				values.put(FIELD_TELEPHONE, user.getTelephone());
				values.put(FIELD_EMAIL, user.getEmail());
				values.put(FIELD_MEMO, user.getMemo());				
				values.put(FIELD_PHOTO, user.getPhoto());	
				values.put(FIELD_PETNAME, user.getPetName());		
				values.put(FIELD_DEPARTMENTID, user.getDepartmentId());					
				// db.insert returns -1 on failure, which skips the log, so endTransaction rolls
				// back with nothing committed.
				userId = db.insert(TABLE_NAME, FIELD_USERID, values);				
				if (userId >=0) {
					Log.i("Galsatia.db", "add UserInfo:userId=" + userId);
					String memo=user.toStringMemo();
					long logId=addLogEvents(518,memo);
					if (logId >= 0) {
						db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
					}else{						
						// The finally block still runs, and because setTransactionSuccessful was
						// never called, the inserted user row is rolled back. The caller gets the
						// log's negative id.
						return (int) logId;
					}
				}	
			} catch (Exception e) {
				Log.e("Galsatia.db", "add UserInfo:userId 增加记录失败！");
				userId = -1;
				e.printStackTrace();
			} finally {
				db.endTransaction(); // 处理完成
			}
			return userId;
		}		

	}
	
	/**
	 * The duplicate check runs inside the transaction. The update goes ahead only if no active
	 * user holds the PersonNo or the holder has this same UserId; otherwise rows stays -1 and
	 * nothing is written. IsActive and CreateTime are not in the values, so they keep their stored
	 * values.
	 */
	@Override
	public int edit(UserInfo user) {
		db.beginTransaction(); // 手动设置开始事务
		int rows = -1;
		try {
			// 检测编号是否存在
			UserInfo userOld = getByPersonNo(user.getPersonNo());
			if (userOld == null || userOld.getUserId() == user.getUserId()) {
				ContentValues values = new ContentValues();
				values.put(FIELD_USERID, user.getUserId());
				values.put(FIELD_USERNAME, user.getUserName());
				values.put(FIELD_PERSONNO, user.getPersonNo());
				values.put(FIELD_TELEPHONE, user.getTelephone());
				values.put(FIELD_EMAIL, user.getEmail());
				values.put(FIELD_MEMO, user.getMemo());				
				values.put(FIELD_PHOTO, user.getPhoto());	
				values.put(FIELD_PETNAME, user.getPetName());		
				values.put(FIELD_DEPARTMENTID, user.getDepartmentId());	
				rows = db.update(TABLE_NAME, values, FIELD_USERID + "="
						+ user.getUserId(), null);
				// update returns the number of matched rows, so 0 (no row with this UserId) still
				// passes this test and writes a 519 event.
				if (rows >= 0) {
					Log.i("Galsatia.db", "edit UserInfo:userId"
							+ user.getUserId());
					String memo=user.toStringMemo();
					long logId=addLogEvents(519,memo);	
					if (logId >= 0) {
						db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
						return rows;
					}else{						
						return (int) logId;
					}
				}
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "edit UserInfo:userId 编辑记录失败！");
			rows = -1;
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 处理完成
		}
		return rows;
	}

	/**
	 * Soft delete: the row stays, IsActive becomes 0 and the id is prefixed to PersonNo. For
	 * example, user 7 with "A01" becomes "7-A01", which frees "A01" for a new active user. Event
	 * 520 records the memo of the user as it was before the change.
	 */
	@Override
	public int delete(int userId) {
		db.beginTransaction(); // 手动设置开始事务
		int rows = -1;
		try {
			// getById finds only active users. For a missing or already deleted id, user is null
			// and user.getPersonNo() throws. The catch then returns -1 with nothing committed.
			UserInfo user = getById(userId);
			ContentValues values = new ContentValues();
			values.put(FIELD_USERID, userId);
			values.put(FIELD_ISACTIVE, ACTVICE_FALSE);
			values.put(FIELD_PERSONNO,userId+"-"+user.getPersonNo());	
			rows = db.update(TABLE_NAME, values, FIELD_USERID + "="
					+ userId, null);
			if (rows >= 0) {
				Log.i("Galsatia.db", "delete UserInfo:userId" + userId);
				String memo=user.toStringMemo();
				long logId=addLogEvents(520,memo);
				if (logId >= 0) {
					db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
					return rows;
				}else{						
					return (int) logId;
				}					
				
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "delete UserInfo:userId 删除记录失败！");
			rows = -1;
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 处理完成
		}
		return rows;
	}
	
	/**
	 * Builds an event stamped with the current time and operatorId and adds it through a
	 * LogEventsDaoImpl on the same db, so it joins the caller's open transaction. Callers treat
	 * any returned value >= 0 as success.
	 */
	protected long addLogEvents(int eventsTypeId, String memo) {
		LogEventsDaoImpl daoLogEvents = new LogEventsDaoImpl(db, operatorId);
		LogEvents logEvents = new LogEvents();
		logEvents.setEventsDateTime(new Date(System.currentTimeMillis()));
		logEvents.setEventsTypeId(eventsTypeId);
		logEvents.setOperatorId(operatorId);
		logEvents.setMemo(memo);
		long uid = daoLogEvents.add(logEvents);
		if (uid > 0) {
			Log.i("Galsatia.db", "add LogEvent success:uid"
					+ uid);
		} else {
			Log.e("Galsatia.db", "add LogEvent failure:uid"
					+ uid);
		}
		return uid;
	}	

	/**
	 * Maps active rows through setUserInfo, so Photo is not loaded. If mapping throws, the error
	 * is logged and the rows read so far are returned.
	 */
	@Override
	public List<UserInfo> getAll() {
		List<UserInfo> users = new ArrayList<UserInfo>();
		Cursor cursor = db.rawQuery(QUREY_ALL, null);
		try {
			// Cursor常用操作
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				UserInfo user =setUserInfo(cursor);// 照片无关
				users.add(user);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getAll," + e.getMessage());
			e.printStackTrace();
		} finally {
			// cursor使用完毕后关闭
			cursor.close();
		}
		return users;
	}
	

	/**
	 * Returns null when the cursor is null or past the last row. Photo and DepartmentId are not
	 * read. CreateTime is parsed with the pattern yyyy-MM-dd HH:mm:ss, and text that does not
	 * match leaves createTime unset.
	 */
	private UserInfo setUserInfo(Cursor cursor) {
		UserInfo user = null;
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		if (cursor != null && !cursor.isAfterLast()) {
			user = new UserInfo();
			user.setUserId(cursor.getInt(cursor.getColumnIndex(FIELD_USERID)));
			user.setUserName(cursor.getString(cursor.getColumnIndex(FIELD_USERNAME)));
			user.setActive(cursor.getInt(cursor.getColumnIndex(FIELD_ISACTIVE)) > 0);
			user.setPersonNo(cursor.getString(cursor.getColumnIndex(FIELD_PERSONNO)));
			user.setTelephone(cursor.getString(cursor.getColumnIndex(FIELD_TELEPHONE)));
			user.setEmail(cursor.getString(cursor.getColumnIndex(FIELD_EMAIL)));
			user.setMemo(cursor.getString(cursor.getColumnIndex(FIELD_MEMO)));
			user.setPetName(cursor.getString(cursor.getColumnIndex(FIELD_PETNAME)));
			String sCreateTime = cursor.getString(cursor.getColumnIndex(FIELD_CREATETIME));
			try {
				user.setCreateTime(formatter.parse(sCreateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}			
		}	
		return user;
	}
	
	/**
	 * Same mapping as setUserInfo plus the Photo blob. Used by the single-row lookups.
	 */
	private UserInfo setUserInfoWithPhoto(Cursor cursor) {
		UserInfo user = null;
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		if (cursor != null && !cursor.isAfterLast()) {
			user = new UserInfo();
			user.setUserId(cursor.getInt(cursor.getColumnIndex(FIELD_USERID)));
			user.setUserName(cursor.getString(cursor.getColumnIndex(FIELD_USERNAME)));
			user.setActive(cursor.getInt(cursor.getColumnIndex(FIELD_ISACTIVE)) > 0);
			user.setPersonNo(cursor.getString(cursor.getColumnIndex(FIELD_PERSONNO)));
			user.setTelephone(cursor.getString(cursor.getColumnIndex(FIELD_TELEPHONE)));
			user.setEmail(cursor.getString(cursor.getColumnIndex(FIELD_EMAIL)));
			user.setMemo(cursor.getString(cursor.getColumnIndex(FIELD_MEMO)));
			user.setPetName(cursor.getString(cursor.getColumnIndex(FIELD_PETNAME)));
			String sCreateTime = cursor.getString(cursor.getColumnIndex(FIELD_CREATETIME));
			user.setPhoto(cursor.getBlob(cursor.getColumnIndex(FIELD_PHOTO)));
			try {
				user.setCreateTime(formatter.parse(sCreateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}			
		}	
		return user;
	}	
	
	/**
	 * Returns the active row with this id, photo included, or null when there is none or the query
	 * throws.
	 */
	@Override
	public UserInfo getById(int userId) {
		UserInfo user = null;
		Cursor cursor = db.rawQuery(QUREY_BYID, new String[] { "" + userId });
		try {
			// Cursor常用操作
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				user =setUserInfoWithPhoto(cursor);
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getById," + e.getMessage());
			e.printStackTrace();
		} finally {
			// cursor使用完毕后关闭
			cursor.close();
		}
		return user;
	}

	/**
	 * Returns the first active row with this PersonNo. add and edit use it as their uniqueness
	 * check, so deleted rows with a prefixed number never clash.
	 */
	public UserInfo getByPersonNo(String PersonNo) {
		UserInfo user = null;
		Cursor cursor = db.rawQuery(QUREY_BYPERSONNO, new String[] { PersonNo });
		try {
			// Cursor常用操作
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				user =setUserInfoWithPhoto(cursor);
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByPersonNo," + e.getMessage());
			e.printStackTrace();
		} finally {
			// cursor使用完毕后关闭
			cursor.close();
		}
		return user;
	}

	/**
	 * Reads only UserId, UserName and PersonNo, so every other field of each returned UserInfo
	 * keeps its default.
	 */
	@Override
	public List<UserInfo> getAll_SIMPLE() {
		List<UserInfo> users = new ArrayList<UserInfo>();
		Cursor cursor = db.rawQuery(QUREY_ALL_SIMPLE, null);
		try {
			// Cursor常用操作
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				UserInfo user = new UserInfo();
				user.setUserId(cursor.getInt(cursor.getColumnIndex(FIELD_USERID)));
				user.setUserName(cursor.getString(cursor.getColumnIndex(FIELD_USERNAME)));
				user.setPersonNo(cursor.getString(cursor.getColumnIndex(FIELD_PERSONNO)));
				users.add(user);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getAll_SIMPLE," + e.getMessage());
			e.printStackTrace();
		} finally {
			// cursor使用完毕后关闭
			cursor.close();
		}
		return users;
		
	}

	/**
	 * Lists active users whose DepartmentId equals departId, without photos. departId is bound as
	 * a string argument.
	 */
	@Override
	public List<UserInfo> getByDepartId(int departId) {

		List<UserInfo> users = new ArrayList<UserInfo>();
		Cursor cursor = db.rawQuery(QUREY_BYDEPARTID, new String[] { "" + departId });
		try {
			// Cursor常用操作
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				UserInfo user =setUserInfo(cursor);// 照片无关
				users.add(user);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByDepartId," + e.getMessage());
			e.printStackTrace();
		} finally {
			// cursor使用完毕后关闭
			cursor.close();
		}
		return users;
	}

	/**
	 * Changes only DepartmentId. Unlike the other writes, it logs no event and its WHERE clause
	 * does not test IsActive, so it also updates soft-deleted rows. Returns the row count: 0 for
	 * an unknown id, or -1 on an exception.
	 */
	@Override
	public int edit(int userId, int departId) {
		db.beginTransaction(); // 手动设置开始事务
		int rows = -1;
		try {
				ContentValues values = new ContentValues();
				values.put(FIELD_USERID, userId);
				values.put(FIELD_DEPARTMENTID, departId);	
				rows = db.update(TABLE_NAME, values, FIELD_USERID + "="
						+ userId, null);
				if (rows >= 0) {
					Log.i("Galsatia.db", "edit UserInfo:userId"
							+ userId);
					db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
					return rows;		
				}
		} catch (Exception e) {
			Log.e("Galsatia.db", "edit UserInfo:userId 编辑记录失败！");
			rows = -1;
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 处理完成
		}
		return rows;
	}

}
