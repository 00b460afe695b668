package com.galsatia.webservice.bean;

/**
 * 服务器上的软件版本信息（getSoftwareVersion 返回的 JSON）
 */
public class SystemInfo {

	int recNum;
	int versionCode;
	String versionName;
	String downloadPath;

	public void setRecNum(int recNum) {
		this.recNum = recNum;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

}
