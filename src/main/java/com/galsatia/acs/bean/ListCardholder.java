/*
 * Plain row model for cardholder lists, with no logic: user and card ids, name, person number,
 * department name, expiry, photo bytes, petName and the letters used for sorting. The photo array
 * is stored and returned as given, so the caller and the row share the same array.
 */
package com.galsatia.acs.bean;

import java.util.Date;

/**
 * 人员列表的一行：主页卡片列表和批量操作列表使用
 */
public class ListCardholder {
	private int userId;
	private String userName;
	private String personNo;
	private long cardId;
	private String departmentName;
	private Date expirationTime;
	private byte[] photo;
	/**
	 * Name initials in the form that CardInfoSetActivity builds and stores as the user's petName.
	 */
	private String petName;
	/** 排序首字母 */
	private String sortLetters;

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

	public String getPersonNo() {
		return personNo;
	}

	public void setPersonNo(String personNo) {
		this.personNo = personNo;
	}

	public long getCardId() {
		return cardId;
	}

	public void setCardId(long cardId) {
		this.cardId = cardId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public Date getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(Date expirationTime) {
		this.expirationTime = expirationTime;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public String getPetName() {
		return petName;
	}

	public void setPetName(String petName) {
		this.petName = petName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
