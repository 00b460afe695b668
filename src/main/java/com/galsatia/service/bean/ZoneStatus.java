/*
 * Adds a runtime zone status, a modified flag and a free tag to the zone record fields, and
 * defines the status and mode codes that the reader status classes use. setStatus sets the
 * modified flag only when the value changes and never clears it.
 */
package com.galsatia.service.bean;

import com.galsatia.db.bean.ZoneT;

public class ZoneStatus extends ZoneT {
	/**
	 * The mode codes are separate from the status codes; MODE_ALARM and STATUS_ZONENORMAL share
	 * the value 0.
	 */
	public static final int MODE_ALARM = 0;
	public static final int MODE_DISALARM = 1;
	public static final int STATUS_ZONENORMAL = 0;
	public static final int STATUS_ZONEALARM = 1; 
	public static final int STATUS_ZONEDISALARM = 2;
	public static final int STATUS_ZONEFAULT = 3; 
	public static final int STATUS_ZONEUNINSTALL = 4; 
	public static final int STATUS_ZONEOPEN = 5; 
	public static final int STATUS_ZONESHORT = 6; 
	private static final long serialVersionUID = -7812228298290970389L;
	
	
	/**
	 * A new zone starts as disalarm, the same value the reader getters return for a missing zone,
	 * so an empty slot and a fresh zone read alike.
	 */
	int status = STATUS_ZONEDISALARM; 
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
	 * Copies the record fields, including the mask flag; status, modified flag and tag stay
	 * unchanged.
	 */
	public void copy(ZoneT zone) {
		this.setRecNum(zone.getRecNum());
		this.setName(zone.getName());
		this.setObjectSubTypeId(zone.getObjectSubTypeId());
		this.setActive(zone.isActive());
		this.setAddress(zone.getAddress());
		this.setParentId(zone.getParentId());
		this.setMask(zone.isMask());
	}

}
