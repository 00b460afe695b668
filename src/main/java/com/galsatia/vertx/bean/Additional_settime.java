/*
 * Holds a new and an old Date; both start null, and setters keep the given reference as is, so
 * later changes to it show here.
 */
package com.galsatia.vertx.bean;

import java.util.Date;

public class Additional_settime {
	Date newTime;
	Date oldTime;

	public Date getNewTime() {
		return newTime;
	}

	public void setNewTime(Date newTime) {
		this.newTime = newTime;
	}

	public Date getOldTime() {
		return oldTime;
	}

	public void setOldTime(Date oldTime) {
		this.oldTime = oldTime;
	}

}
