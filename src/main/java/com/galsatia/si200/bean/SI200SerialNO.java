/*
 * Carries one serial number string through a get and set pair. The field stays null until
 * setSerialNO is called, and any string, including null, is stored as given.
 */
package com.galsatia.si200.bean;

import java.io.Serializable;

// $codepro.audit.disable non-singleton

/**
 * Serial NO
 */
public class SI200SerialNO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	String serialNO;
	
	/**==============================serialNO========================================================**/
	
	public String getSerialNO() {
		return serialNO;
	}
	
	public void setSerialNO(String serialNO) {
		this.serialNO = serialNO;
	}
}
