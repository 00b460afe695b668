package com.galsatia.vertx.bean;

/**
 * A peer gateway taking part in passback, by IP and internal id.
 */
public class PTPGateway {

	String gatewayIP;
	int internalId;

	public String getGatewayIP() {
		return gatewayIP;
	}

	public void setGatewayIP(String gatewayIP) {
		this.gatewayIP = gatewayIP;
	}

	public int getInternalId() {
		return internalId;
	}

	public void setInternalId(int internalId) {
		this.internalId = internalId;
	}
}
