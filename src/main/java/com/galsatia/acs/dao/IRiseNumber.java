/*
 * Declares a duration, an end callback, an int or float from/to range and a start call.
 */
package com.galsatia.acs.dao;

public interface IRiseNumber {
	public interface EndListener {
		public void onEndFinish();
	}

	public void setDuration(long duration);

	public void setOnEndListener(EndListener callback);

	public void withNumber(float fromNumber, float toNumber);

	public void withNumber(int fromNumber, int toNumber);

	public void start();
}
