/*
 * Holds the live state of one alarm unit on top of its stored AlarmT record: an online code, a
 * dirty flag, a tag object and its own zone and relay status lists. setOnline raises the dirty
 * flag only when the code actually changes, and copy refreshes the stored fields without touching
 * this live state, so a caller can clear the flag after publishing and still detect later changes.
 */
package com.galsatia.service.bean;

import com.galsatia.db.bean.AlarmT;

import java.util.ArrayList;
import java.util.List;

public class AlarmStatus extends AlarmT {

	public static final int INPUT_COUNT = 16;
	public static final int OUTPUT_COUNT = 16;

	public static final int STATUS_ALARM_OFFLINE = 0;
	public static final int STATUS_ALARM_ONLINE = 1;
	public static final int STATUS_ALARM_NOTACTIVE = 2;

	private static final long serialVersionUID = 175944981793963607L;

	Object tag;

	boolean isModify;

	/**
	 * No constructor sets this, so it starts at 0, which equals STATUS_ALARM_OFFLINE.
	 */
	int isOnline;

	List<ZoneStatus> zones;
	List<RelayStatus> relays;
	

	public AlarmStatus() {
		super();

		zones = new ArrayList<ZoneStatus>();
		relays = new ArrayList<RelayStatus>();
	}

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

	public int IsOnline() {
		return isOnline;
	}

	public void setOnline(int isOnline) {
		if (this.isOnline != isOnline) {
			this.isOnline = isOnline;
			isModify = true;
		}
	}

	public void copy(AlarmT obj) {
		setRecNum(obj.getRecNum());
		setName(obj.getName());
		setObjectSubTypeId(obj.getObjectSubTypeId());
		setActive(obj.isActive());
		setPort(obj.getPort());
		setAddress(obj.getAddress());
		setPanelDvcId(obj.getPanelDvcId());
	}

	public List<ZoneStatus> getZones() {
		return zones;
	}

	public void setZones(List<ZoneStatus> zones) {
		this.zones = zones;
	}

	public List<RelayStatus> getRelays() {
		return relays;
	}

	public void setRelays(List<RelayStatus> relays) {
		this.relays = relays;
	}
}
