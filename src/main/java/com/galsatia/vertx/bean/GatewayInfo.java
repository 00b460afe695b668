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
	Date versiondate;

	public String getMacAddr() {
		return macAddr;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public int getInternalID() {
		return internalID;
	}

	public void setInternalID(int internalID) {
		this.internalID = internalID;
	}

	public String getBoardType() {
		return boardType;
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

	public Date getVersiondate() {
		return versiondate;
	}

	public void setVersiondate(Date versiondate) {
		this.versiondate = versiondate;
	}
}
