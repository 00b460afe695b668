/*
 * Maps the integer result codes returned by the web-service calls to user-facing Chinese messages.
 * Negative values are specific failures and zero marks a failed server connection; the task
 * classes show one of these messages in an alert whenever a result is zero or below.
 */
package com.galsatia.webservice.bean;

public class ErrorValue {

	public static final int VALUE_ERROR = -1;//未知错误
	
	public static final int VALUE_NULL = -2;//空值
	public static final int VALUE_TELEPHONE_ERROR = -3;//手机号不正确
	public static final int VALUE_TELEPHONESN_NOSAME = -4;//手机序列号不一致
	public static final int VALUE_TELEPHONE_EXISTS = -5;//手机号已存在
	public static final int VALUE_VERTIFYCODE_ERROR = -6;//验证码错误
	public static final int VALUE_TELEPHONE_NOTEXISTS = -7;//手机号不存在

	public static final int VALUE_VERTIFYCODE_TIMEOUT = -8;//验证码超时
	public static final int VALUE_SOFTWARE_KEYVALID = -9;//软件许可无效
	public static final int VALUE_SOFTWARE_EXPIRED = -10;//软件许可已过期
	
	/**
	 * Zero is used as the connection-failure code, so the tasks' result <= 0 checks treat it as an
	 * error along with the negative codes.
	 */
	public static final int VALUE_SERVERCONNECT_ERROR = 0;//连接服务器失败
	
	/**
	 * Codes outside the table, including every positive success value, fall through the switch and
	 * return the empty string.
	 */
	public static String getErrorMessage(int retVal){
		String message = "";
		switch(retVal){
		case VALUE_ERROR:
			message = "未知错误";
			break;
		case VALUE_NULL:
			message = "空值";
			break;
		case VALUE_TELEPHONE_ERROR:
			message = "手机号不正确";
			break;
		case VALUE_TELEPHONESN_NOSAME:
			message = "手机序列号不一致";
			break;
		case VALUE_TELEPHONE_EXISTS:
			message = "手机已存在";
			break;
		case VALUE_VERTIFYCODE_ERROR:
			message = "验证码错误";
			break;
		case VALUE_TELEPHONE_NOTEXISTS:
			message = "手机号不存在";
			break;
			
		case VALUE_VERTIFYCODE_TIMEOUT:
			message = "验证码超时";
			break;
		case VALUE_SOFTWARE_KEYVALID:
			message = "软件许可无效";
			break;
		case VALUE_SOFTWARE_EXPIRED:
			message = "软件许可已过期";
			break;
			
		case VALUE_SERVERCONNECT_ERROR:
			message = "连接服务器失败，请检查服务器配置";
			break;
		}
		return message;
	}
	
}
