package com.galsatia.vertx.bean;

/**
 * A single int result filled in by a command.
 */
public class ReturnObject {

	int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
