/*
 * Holds one imported spreadsheet row and is Serializable so it can be put in an Intent. The string
 * fields start as "" so unset columns are never null, cardId starts at 0, and the expiry starts at
 * a computed default. memo can be set but has no getter.
 */
package com.galsatia.acs.bean;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Excel导入的一行人员数据，作为Intent参数传给导入结果界面
 */
public class ExcelImportData implements Serializable {
	/**
	 * Fixed version id, so a serialized row is read back with the same class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String personNo = "";
	private String userName = "";
	private long cardId;
	private String pin = "";
	/** 没有过期时间列时：十年后当天23:59:59，与空单元格相同 */
	private Date expirationTime = defaultExpirationTime();
	private String departmentName = "";
	private String telephone = "";
	private String email = "";
	private String memo = "";

	/**
	 * Evaluated when each object is created: ten years ahead of that moment, set to 23:59:59.000
	 * of that day, the same end-of-day time the manual form uses.
	 */
	private static Date defaultExpirationTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, 10);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public String getPersonNo() {
		return personNo;
	}

	public void setPersonNo(String personNo) {
		this.personNo = personNo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getCardId() {
		return cardId;
	}

	public void setCardId(long cardId) {
		this.cardId = cardId;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public Date getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(Date expirationTime) {
		this.expirationTime = expirationTime;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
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

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
