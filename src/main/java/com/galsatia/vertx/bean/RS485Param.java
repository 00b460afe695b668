/*
 * Mutable holder for four int settings (poll delay, response timeout, primary poll count, retry
 * limit), each 0 until set and accepted without range checks.
 */
package com.galsatia.vertx.bean;

/**
 * RS485参数实体
 */
public class RS485Param {
	int pollDelay;
	int responseTimeout;
	int numberPrimaryPolls;
	int maxTrys;

	public int getPollDelay() {
		return pollDelay;
	}

	public void setPollDelay(int pollDelay) {
		this.pollDelay = pollDelay;
	}

	public int getResponseTimeout() {
		return responseTimeout;
	}

	public void setResponseTimeout(int responseTimeout) {
		this.responseTimeout = responseTimeout;
	}

	public int getNumberPrimaryPolls() {
		return numberPrimaryPolls;
	}

	public void setNumberPrimaryPolls(int numberPrimaryPolls) {
		this.numberPrimaryPolls = numberPrimaryPolls;
	}

	public int getMaxTrys() {
		return maxTrys;
	}

	public void setMaxTrys(int maxTrys) {
		this.maxTrys = maxTrys;
	}

}
