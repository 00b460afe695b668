/*
 * Holds one row of the UserInfo table as plain fields. toStringMemo gives a one-line summary of
 * the user's identity.
 */
package com.galsatia.db.bean;

import java.util.Date;

/**
 * 人员信息表 T_UserInfo
 */
public class UserInfo {
	int userId; // 人员编号
	String userName; // 姓名
	/**
	 * Write-only here: there is a setter but no getter.
	 */
	boolean active; // 是否有效
	String personNo; // 工号
	String petName; // 昵称
	String telephone; // 电话
	String email; // 邮箱
	String memo; // 备注
	/**
	 * Stored and returned by reference, so a caller that changes the array also changes this
	 * object's photo.
	 */
	byte[] photo; // 照片
	int departmentId; // 部门编号
	/**
	 * Write-only here, like active; the table fills CreateTime with the local time by default.
	 */
	Date createTime; // 创建时间

	public String toStringMemo() {
		// Nulls print as "null". For example, user 5 named A with no PersonNo gives
		// "UserId=5,UserName=A,PersonNo=null".
		return "UserId=" + userId + ",UserName=" + userName + ",PersonNo=" + personNo;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getPersonNo() {
		return personNo;
	}

	public void setPersonNo(String personNo) {
		this.personNo = personNo;
	}

	public String getPetName() {
		return petName;
	}

	public void setPetName(String petName) {
		this.petName = petName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
