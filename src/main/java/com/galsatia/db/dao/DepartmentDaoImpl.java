/*
 * Stores departments as two rows keyed by the same RecNum: one in the Object table, written by the
 * superclass, and one in the Department table holding ParentId. add, edit and delete each open a
 * transaction, write both tables, then write a log event. They mark the transaction successful
 * only after the log write returns a non-negative id, so an early return rolls every write back.
 * delete walks child departments found by getByParentId and calls itself on each, first moving
 * their users to Department.DEPARTMENT_DEFAULT. The read methods join the two tables and fill in
 * only RecNum, Name and ParentId.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.Department;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDaoImpl extends ObjectDaoImpl{
	/**
	 * The join selects two RecNum columns that are equal by the join condition, so
	 * getColumnIndex("RecNum") reads the same value whichever it picks. Only this query lacks the
	 * RecNum>0 filter, so getById can return a row the other queries skip.
	 */
	private static final String QUREY_BYID = "select * from Object inner join Department on Object.RecNum=Department.RecNum where Department.RecNum=? ";
	private static final String QUREY_BYNAME = "select * from Object inner join Department on Object.RecNum=Department.RecNum where Department.RecNum>0 and Name=? ";
	private static final String QUREY_BYPARENTID = "select * from Object inner join Department on Object.RecNum=Department.RecNum where Department.RecNum>0 and ParentId=? ";
	private static final String QUREY_ALL = "select * from Object inner join Department on Object.RecNum=Department.RecNum where Department.RecNum>0";
	public static final String TABLE_NAME = "Department";//表名
	public static final String FIELD_PARENTID = "ParentId";//字段名
	
	public DepartmentDaoImpl(SQLiteDatabase db, int operatorId) {
		super(db, operatorId);
		
	}
	@Override
	public long add(ObjectT object) {
		//重写ObjDaoImpl的add方法，用于先增加记录到Object表中，增加失败则直接返回，成功则增加记录 到对应的表Department中。
		Department department = (Department) object;
		db.beginTransaction();
		long uid = -1;
		try {
			// Both values are forced before the superclass insert, so each department is stored
			// with subtype 2003 and active, whatever the caller set.
			department.setObjectSubTypeId(2003);//设置类型Id
			department.setActive(true);//设置激活状态
			uid=super.add(department);//增加记录到object表中
			if(uid<0)return uid;
			ContentValues cv = new ContentValues();
			cv.put("RecNum", department.getRecNum());
			cv.put(FIELD_PARENTID, department.getParentId());
			// db.insert returns -1 on failure; that result is returned as is and the open
			// transaction is rolled back.
			uid = db.insert(TABLE_NAME, "RecNum", cv);
			if(uid<0)return uid;
			Log.i("Galsatia.db", "add "+TABLE_NAME+":uid"+uid);
			String memo = department.toStringMemo();
			long logId = addLogEvents(515,memo);//添加日志信息
			// A negative log id returns before setTransactionSuccessful, so endTransaction rolls
			// back both inserts. On success the method returns the Department insert's row id, not
			// the log id.
			if(logId<0)return (int) logId;
			db.setTransactionSuccessful();//添加成功则标记事务成功以提交
		} catch (Exception e) {
			Log.e("Galsatia.db", "add Panel_Sky 增加记录失败！");
			uid=-1;
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		return uid;
	}
	@Override
	public int edit(ObjectT object) {
		Department department = (Department) object;
		db.beginTransaction();
		int uid = -1;
		try {
			// The superclass result is ignored. uid becomes the count of Department rows updated,
			// so a department with no Department row yields 0 yet still commits.
			super.edit(department);
			ContentValues cv = new ContentValues();
			cv.put("RecNum", department.getRecNum());
			cv.put(FIELD_PARENTID, department.getParentId());
			uid = db.update(TABLE_NAME, cv, "RecNum="+department.getRecNum(), null);
			Log.i("Galsatia.db", "edit "+TABLE_NAME+":uid="+uid);
			String memo = department.toStringMemo();
			long logId = addLogEvents(516,memo);//添加日志信息
			if(logId<0)return (int) logId;
			db.setTransactionSuccessful();//修改成功则标记事务成功以提交
		} catch (Exception e) {
			uid=-1;
			Log.e("Galsatia.db", "edit Panel_Sky 编辑记录失败！uid="+department.getRecNum());
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		return uid;
	}
	@Override
	public int delete(int uid) {
		db.beginTransaction();
		try {
			int infoId =-1;
			Department department = (Department)getById(uid);
			// A missing department returns -1 without writing, and finally ends the unmarked
			// transaction.
			if(department==null)return infoId;
			//先删掉子部门
			List<ObjectT> departments = this.getByParentId(uid);
			for(ObjectT depart : departments){
				updateUserInfoByDepartmentId(depart.getRecNum());//更新该部门下的所有用户
				delete(((Department)depart).getRecNum()); 
			}
			updateUserInfoByDepartmentId(uid);//更新该部门下的所有用户
			// db.delete returns the number of rows removed, 0 when none match, so the infoId<0
			// check passes then. The value is later replaced by the superclass delete result.
			infoId = db.delete(TABLE_NAME, "RecNum=?", new String[]{uid+""});
			Log.i("delete "+TABLE_NAME,infoId+"");
			if(infoId<0)return infoId;
			infoId = super.delete(uid);//删除Object表的对应记录
			
			String memo = department.toStringMemo();
			long logId = addLogEvents(517,memo);//添加日志信息
			if(logId<0)return (int) logId;
			
			db.setTransactionSuccessful();
			return infoId;
		} catch (Exception e) {
			Log.i("Galsatia.db", "delete "+TABLE_NAME+" 删除记录失败！uid="+uid);
			e.printStackTrace();
			return -1;
		}finally{
			db.endTransaction();
		}
		
	}
	/**
	 * Moves every user in department recNum to Department.DEPARTMENT_DEFAULT, one edit per user.
	 * It uses a UserInfoDaoImpl on this db and operator, so the edits fall inside the caller's
	 * transaction. It always returns 1, which the callers here ignore.
	 */
	private int updateUserInfoByDepartmentId(int recNum) {
		UserInfoDaoImpl userInfoDao = new UserInfoDaoImpl(db, operatorId);
		List<UserInfo> userInfos;
		userInfos = userInfoDao.getByDepartId(recNum);
		
		for(UserInfo userinfo : userInfos){
			userInfoDao.edit(userinfo.getUserId(),Department.DEPARTMENT_DEFAULT);
		}
		return 1;
	}
	private List<ObjectT> getByParentId(int parentId) {
		List<ObjectT> departments = new ArrayList<ObjectT>();
		// With no rows, isAfterLast is true after moveToFirst, so the loop is skipped and an empty
		// list comes back. On a read error, the rows gathered so far are returned.
		Cursor cursor = db.rawQuery(QUREY_BYPARENTID, new String[]{""+parentId});
		try {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				Department department =new Department();
				department.setRecNum(cursor.getInt(cursor.getColumnIndex("RecNum")));
				department.setName(cursor.getString(cursor.getColumnIndex("Name")));
				department.setParentId(cursor.getInt(cursor.getColumnIndex(FIELD_PARENTID)));
				departments.add(department);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db","getByParentId"+e.getMessage());
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return departments;
	}
	@Override
	public List<ObjectT> getAll() {
		List<ObjectT> departments = new ArrayList<ObjectT>();
		Cursor cursor = db.rawQuery(QUREY_ALL, null);
		try {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				Department department =new Department();
				department.setRecNum(cursor.getInt(cursor.getColumnIndex("RecNum")));
				department.setName(cursor.getString(cursor.getColumnIndex("Name")));
				department.setParentId(cursor.getInt(cursor.getColumnIndex(FIELD_PARENTID)));
				departments.add(department);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db","getAll"+e.getMessage());
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return departments;
	}
	@Override
	public ObjectT getById(int recNum) {
		Department department=null;
		Cursor cursor = db.rawQuery(QUREY_BYID, new String[]{""+recNum});
		try {
			cursor.moveToFirst();
			if(!cursor.isAfterLast()){
				department =new Department();
				department.setRecNum(cursor.getInt(cursor.getColumnIndex("RecNum")));
				department.setName(cursor.getString(cursor.getColumnIndex("Name")));
				department.setParentId(cursor.getInt(cursor.getColumnIndex(FIELD_PARENTID)));
			}
		} catch (Exception e) {
			Log.e("Galsatia.db","getById"+e.getMessage());
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return department;
	}
	/**
	 * Matching on Name is exact. With several matches only the first row returned is used, and
	 * null means none matched.
	 */
	public ObjectT getByName(String name) {
		Department department=null;
		Cursor cursor = db.rawQuery(QUREY_BYNAME, new String[]{name});
		try {
			cursor.moveToFirst();
			if(!cursor.isAfterLast()){
				department =new Department();
				department.setRecNum(cursor.getInt(cursor.getColumnIndex("RecNum")));
				department.setName(cursor.getString(cursor.getColumnIndex("Name")));
				department.setParentId(cursor.getInt(cursor.getColumnIndex(FIELD_PARENTID)));
			}
		} catch (Exception e) {
			Log.e("Galsatia.db","getByName"+e.getMessage());
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return department;
	}

}
