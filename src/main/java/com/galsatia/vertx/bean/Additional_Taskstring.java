/*
 * Wraps a single version string, which is null until setVersion is called.
 */
package com.galsatia.vertx.bean;

public class Additional_Taskstring {

	String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
