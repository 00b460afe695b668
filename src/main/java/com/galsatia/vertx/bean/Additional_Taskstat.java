/*
 * Wraps a single int result, which is 0 until setResult is called.
 */
package com.galsatia.vertx.bean;

public class Additional_Taskstat {

	int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

}
