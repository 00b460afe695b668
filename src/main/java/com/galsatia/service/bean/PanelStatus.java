/*
 * Carries the live state of one panel on top of its stored PanelT record: online code, version
 * text, alarm event count, a dirty flag, a first-pass flag, a command queue and status lists for
 * its own zones and relays and for its readers and alarm units. The online and event-count setters
 * raise the dirty flag only on change, and going offline or not active cascades to every reader.
 * checkAlarm walks the panel, reader and alarm zone lists for any zone in status 1, 5 or 6.
 */
package com.galsatia.service.bean;

import com.galsatia.db.bean.CtrlCmd;
import com.galsatia.db.bean.PanelT;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PanelStatus extends PanelT {

	public static final int STATUS_PANEL_OFFLINE = 0;
	public static final int STATUS_PANEL_ONLINE = 1;
	public static final int STATUS_PANEL_ALARM = 2;
	public static final int STATUS_PANEL_NOTACTIVE = 3;

	Object tag;

	int isOnline;
	String version;

	int alarmEventsCount;

	boolean isModify;
	List<CtrlCmd> cmdList;

	boolean isFirst;

	List<ZoneStatus> zones;
	List<RelayStatus> relays;
	List<ReaderStatus> readers;
	List<AlarmStatus> alarms;

	private static final long serialVersionUID = 2089391140601064103L;

	public PanelStatus() {
		super();

		isOnline = STATUS_PANEL_OFFLINE;
		// Placeholder text kept until setVersion supplies a value.
		version = "未知";

		// A Vector synchronizes each single add, remove or get, so separate threads can use the
		// queue call by call; iterating over it still needs outside locking.
		cmdList = new Vector<CtrlCmd>();
		// Starts true; only setFirst changes it in this class.
		isFirst = true;

		zones = new ArrayList<ZoneStatus>();
		relays = new ArrayList<RelayStatus>();
		readers = new ArrayList<ReaderStatus>();
		alarms = new ArrayList<AlarmStatus>();
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public int isOnline() {
		return isOnline;
	}

	public void setOnline(int isOnline) {
		if (this.isOnline != isOnline) {
			this.isOnline = isOnline;

			// Only OFFLINE and NOTACTIVE force each reader to STATUS_READER_NOTACTIVE, which also
			// flags that reader modified if its code changed; ONLINE, ALARM and any other code
			// leave readers as they are.
			switch (this.isOnline) {
			case STATUS_PANEL_OFFLINE:
			case STATUS_PANEL_NOTACTIVE:
				for (ReaderStatus reader : readers) {
					reader.setOnline(ReaderStatus.STATUS_READER_NOTACTIVE);

				}

				break;
			}
			isModify = true;
		}
	}

	public int getAlarmEventsCount() {
		return alarmEventsCount;
	}

	public void setAlarmEventsCount(int alarmEventsCount) {
		if (this.alarmEventsCount != alarmEventsCount) {
			this.alarmEventsCount = alarmEventsCount;
			isModify = true;
		}
	}

	public List<ZoneStatus> getZones() {
		return zones;
	}

	/**
	 * Indexes the list directly, so an out-of-range channel throws IndexOutOfBoundsException
	 * instead of returning null.
	 */
	public ZoneStatus getZones(int channel) {
		return zones.get(channel);
	}

	public void setZones(List<ZoneStatus> zones) {
		this.zones = zones;
	}

	public List<RelayStatus> getRelays() {
		return relays;
	}

	public RelayStatus getRelays(int channel) {

		return relays.get(channel);
	}

	public void setRelays(List<RelayStatus> relays) {
		this.relays = relays;
	}

	public List<ReaderStatus> getReaders() {
		return readers;
	}

	public ReaderStatus getReaders(int reader) {
		return readers.get(reader);
	}

	public void setReaders(List<ReaderStatus> readers) {
		this.readers = readers;
	}

	public List<AlarmStatus> getAlarms() {
		return alarms;
	}

	public AlarmStatus getAlarms(int alarm) {
		return alarms.get(alarm);
	}

	public void setAlarm(List<AlarmStatus> alarms) {
		this.alarms = alarms;
	}

	public boolean isModify() {
		return isModify;
	}

	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<CtrlCmd> getCmdList() {
		return cmdList;
	}

	public void setCmdList(List<CtrlCmd> cmdList) {
		this.cmdList = cmdList;
	}

	/**
	 * Copies identity and connection settings only; the online code, counts, flags, command queue
	 * and status lists keep their values.
	 */
	public void copy(PanelT obj) {
		setRecNum(obj.getRecNum());
		setName(obj.getName());
		setObjectSubTypeId(obj.getObjectSubTypeId());
		setActive(obj.isActive());
		setIpPort(obj.getIpPort());
		setIpAddr(obj.getIpAddr());
		setAddress(obj.getAddress());
		setIntervalTime(obj.getIntervalTime());
		setIntervalTime(obj.getIntervalTime());
		setTryTimes(obj.getTryTimes());
		setWaitTime(obj.getWaitTime());
	}

	/**
	 * Checks the panel's zones first, then each reader's zones, then each alarm unit's zones, and
	 * returns true at the first zone whose status is 1, 5 or 6; relays are not checked and empty
	 * lists give false.
	 */
	public boolean checkAlarm() {

		for (ZoneStatus zStatus : zones) {
			switch (zStatus.getStatus()) {
			case 1:
			case 5:
			case 6:
				return true;
			}

		}

		for (ReaderStatus reader : readers) {
			for (ZoneStatus zStatus : reader.getZones()) {
				switch (zStatus.getStatus()) {
				case 1:
				case 5:
				case 6:
					return true;
				}
			}
		}

		for (AlarmStatus alarm : alarms) {
			for (ZoneStatus zStatus : alarm.getZones()) {
				switch (zStatus.getStatus()) {
				case 1:
				case 5:
				case 6:
					return true;
				}
			}
		}

		return false;
	}
}
