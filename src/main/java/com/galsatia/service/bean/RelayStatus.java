/*
 * Adds a runtime status, a modified flag and a free tag to the relay record fields. setStatus sets
 * the flag only when the value really changes and never clears it; clearing is left to
 * setModify(false).
 */
package com.galsatia.service.bean;

import com.galsatia.db.bean.RelayT;

public class RelayStatus extends RelayT {
	public static final int STATUS_RELAYCLOSE = 0;
	public static final int STATUS_RELAYOPEN = 1; 
	public static final int STATUS_RELAYNOTACTIVE = 2; 
	public static final int STATUS_RELAYDISABLED = 3; 
	private static final long serialVersionUID = -1568281106814181999L;

	/**
	 * A new relay starts closed until a status is set.
	 */
	int status = STATUS_RELAYCLOSE; 
	boolean isModify;
	Object tag;
	public Object getTag() {
		return tag;
	}
	public void setTag(Object tag) {
		this.tag = tag;
	}
	public boolean isModify() {
		return isModify;
	}
	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		if (this.status != status){
			this.status = status;
			this.isModify = true;
		}
	}
	/**
	 * Copies only the record fields; this object's status, modified flag and tag stay as they
	 * were.
	 */
	public void copy(RelayT relay) {
		this.setRecNum(relay.getRecNum());
		this.setName(relay.getName());
		this.setObjectSubTypeId(relay.getObjectSubTypeId());
		this.setActive(relay.isActive());
		this.setAddress(relay.getAddress());
		this.setParentId(relay.getParentId());
	}
}
