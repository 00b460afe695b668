/*
 * Holds an operator ID and a password stored as 20 scrambled characters plus a 20-digit random
 * code. getRandomNumT builds that pair from plain text, and getPasswordT rebuilds the plain text
 * from the two stored fields.
 */
package com.galsatia.db.bean;

import java.util.Random;

/**
 * 操作员表
 */
public class Operator extends ObjectT{
	private static final long serialVersionUID = -5933086414034011293L;
	/**
	 * 操作员ID
	 */
	int operatorId;
	/**
	 * 操作员密码（加密存储）
	 */
	String password;
	
	/**
	 * 操作员密码（未加密）
	 */
	private String passwordT;
	
	/**
	 * 随机码
	 */
    String randomNum;
	
	public int getOperatorId() {
		return operatorId;
	}
	
	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}
	
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRandomNum() {
		return randomNum;
	}

	public void setRandomNum(String randomNum) {
		this.randomNum = randomNum;
	}

	/**
	 * 根据随机码 密码解码
	 */
	public String getPasswordT(){
		// Needs password and randomNum of at least 20 bytes each. Byte i of the stored value,
		// XORed with code byte 19-i, gives back padded byte 19-i, which undoes the reversal done
		// when encoding. trim then drops the left padding.
		byte[] pwd = this.password.getBytes();
		byte[] rand = this.randomNum.getBytes();
		byte[] btemp = new byte[20];
		for(int i=0; i<20; i++){
			btemp[20-i-1] = (byte)( pwd[i] ^ rand[20-i-1] );
		}
		this.passwordT = new String(btemp).trim();
		return this.passwordT; 
	}
	/**
	 * 加密 
	 * @param password 明文密码
	 * @param passwordT 输出：加密后的密码
	 * @param randomNumT 输出：随机码
	 */
	public void getRandomNumT(String password,StringBuffer passwordT,StringBuffer randomNumT){
		byte[] bPwdT = new byte[20];
		byte[] bRand = new byte[20];
		boolean randFlag = false;
		Random random = new Random();
		String pwd;
		if("".equals(password)){
			pwd="                    ";
		}else{
			pwd="                    "+password;
		}
		// Left-pads with 20 spaces and keeps the last 20 characters, so "abc" becomes 17 spaces
		// then "abc", and longer input keeps only its last 20.
		byte[] bPwd = pwd.substring(pwd.length()-20).getBytes();
		// Redraws all 20 digits while any digit character ('0' plus the digit) equals the padded
		// byte at its position, so no scrambled byte comes out zero.
		while(!randFlag){
			for(int i=0; i<20; i++){
				bRand[i]=(byte)random.nextInt(10);
			}
			randFlag = true;
			for(int i=0; i<20; i++){
				if((bRand[i]+0x30)==bPwd[i]){
					randFlag = false;
					break;
				}
			}
		}
		
		for(int i=0; i<20; i++){
			randomNumT.append(String.valueOf(bRand[i]));
		}
		
		for(int i=0; i<20; i++){
			bPwdT[20-i-1] = (byte)( bPwd[i] ^ (bRand[i]+0x30) );
		}
		for(int i=0; i<20; i++){
			passwordT.append((char)bPwdT[i]);
		}
	}
	
}
