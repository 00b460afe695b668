/*
 * Holds two Date values, newTime and olTime, stored and returned by reference, so later changes to
 * either Date object show through.
 */
package com.galsatia.vertx.bean;

import java.util.Date;

public class Additional_settime {
	Date newTime;
	Date olTime;

	public Date getNewTime() {
		return newTime;
	}

	public void setNewTime(Date newTime) {
		this.newTime = newTime;
	}

	public Date getOlTime() {
		return olTime;
	}

	public void setOlTime(Date olTime) {
		this.olTime = olTime;
	}

}
