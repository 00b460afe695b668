/*
 * Gateway identity filled in through setters. Only ipAddr and version have getters, so other
 * classes outside this package can read only those two fields.
 */
package com.galsatia.vertx.bean;

import java.util.Date;

/**
 * Identity of a gateway as it answers command 79.
 */
public class GatewayInfo {

	String macAddr;
	String ipAddr;
	String hostName;
	int internalID;
	String boardType;
	String version;
	/**
	 * Kept by reference as passed to setVersiondate.
	 */
	Date versiondate;

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setInternalID(int internalID) {
		this.internalID = internalID;
	}

	public void setBoardType(String boardType) {
		this.boardType = boardType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersiondate(Date versiondate) {
		this.versiondate = versiondate;
	}
}
