/*
 * Holds the live state of one reader on top of its stored ReaderT record, with an online code, a
 * dirty flag, a tag and its own zone and relay lists. setOnline flags a change only when the code
 * differs, and PanelStatus calls it to mark every reader not active. In this class the tamper,
 * zone and relay accessors at the end return ZoneStatus.STATUS_ZONEDISALARM or null and ignore
 * writes.
 */
package com.galsatia.service.bean;

import com.galsatia.db.bean.ReaderT;

import java.util.ArrayList;
import java.util.List;

public class ReaderStatus extends ReaderT {

	public static final int STATUS_READER_CLOSE = 0;
	public static final int STATUS_READER_OPEN = 1;
	public static final int STATUS_READER_OFFLINE = 2;
	public static final int STATUS_READER_NOTACTIVE = 3;

	private static final long serialVersionUID = -6684008527862280769L;

	Object tag;

	boolean isModify;

	int isOnline;

	List<ZoneStatus> zones;
	List<RelayStatus> relays;

	public ReaderStatus() {
		super();
		// Readers start as NOTACTIVE (3), while AlarmStatus's code defaults to 0.
		isOnline = STATUS_READER_NOTACTIVE;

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

	/**
	 * Refreshes the stored fields only; the online code, dirty flag, tag and lists keep their
	 * values.
	 */
	public void copy(ReaderT obj) {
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

	public int getTamper() {
		return ZoneStatus.STATUS_ZONEDISALARM;
	}

	public void setTamper(int status) {
	}

	public ZoneStatus getTamperZone() {
		return null;
	}

	public ZoneStatus getZone(int address) {
		return null;
	}

	public void setZone(int address, int status) {
	}

	public RelayStatus getRelay(int address) {
		return null;
	}

	public void setRelay(int address, int status) {
	}
}
