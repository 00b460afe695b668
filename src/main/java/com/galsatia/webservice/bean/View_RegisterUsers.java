/*
 * Extends the registered-user record with a key code string and a validity flag, both plain
 * get/set properties.
 */
package com.galsatia.webservice.bean;

public class View_RegisterUsers extends RegisterUsers {

	String strCode;
	boolean isValid;

	public String getStrCode() {
		return strCode;
	}

	public void setStrCode(String strCode) {
		this.strCode = strCode;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

}
