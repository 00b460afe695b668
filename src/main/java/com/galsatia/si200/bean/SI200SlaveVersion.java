/*
 * Carries a hardware version number and a software version number as two plain ints that start at
 * 0 and are stored without checks.
 */
package com.galsatia.si200.bean;

import java.io.Serializable;

/**
 * Slave version
 */
public class SI200SlaveVersion implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	int hardwareVer;	
	
	int softwareVer;
	
	/**==============================Hardware========================================================**/
	public int getHardwareVer() {
		return hardwareVer;
	}
	
	public void setHardwareVer(int hardwareVer) {
		this.hardwareVer = hardwareVer;
	}
	
	/**==============================Software========================================================**/
	
	public int getSoftwareVer() {
		return softwareVer;
	}
	
	/**
	 * The parameter name differs from the field, but the value goes into softwareVer, which
	 * getSoftwareVer returns.
	 */
	public void setSoftwareVer(int softwareVersion) {
		this.softwareVer = softwareVersion;
	}
	

}
