package com.galsatia.si200.bean;

import java.io.Serializable;

/**
 * Device type and version byte of an SI200 answer to the version poll.
 */
public class SI200Version implements Serializable {

	private static final long serialVersionUID = 1L;

	byte deviceType;
	byte version;

	public void setDeviceType(byte deviceType) {
		this.deviceType = deviceType;
	}

	public byte getVersion() {
		return version;
	}

	public void setVersion(byte version) {
		this.version = version;
	}
}
