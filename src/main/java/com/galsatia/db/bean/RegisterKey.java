/*
 * Plain record of a registration code and the phone number bound to it, keyed by recNum. Unlike
 * its neighbors, it is not Serializable and has no base class.
 */
package com.galsatia.db.bean;

/**
 * 注册密钥
 */
public class RegisterKey {
	/**
	 * 唯一编号
	 */
	int recNum;
	
	/**
	 * 客户注册码
	 */
	String strCode;
	
	/**
	 * 绑定的客户手机号码
	 */
	String telephone;

	public int getRecNum() {
		return recNum;
	}

	public void setRecNum(int recNum) {
		this.recNum = recNum;
	}

	public String getStrCode() {
		return strCode;
	}

	public void setStrCode(String strCode) {
		this.strCode = strCode;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}	
}
