/*
 * Maps named panel signals (tamper, AC power, battery, and indexed auxiliary inputs and outputs)
 * onto fixed slots of the inherited zones and relays lists, with slot positions taken from
 * AlarmStatus_HID constants. Each int getter reads the status of the entry at its slot. If the
 * list is too short, int getters return 2, zone getters return null and setters do nothing, so the
 * lists must be filled before values can be read or stored.
 */
package com.galsatia.service.bean;

public class PanelStatus_HID extends PanelStatus {

	private static final long serialVersionUID = -393879922719468645L;

	public PanelStatus_HID() {
		super();
	}

	/**
	 * A list of N entries has indices 0 to N-1, so a slot equal to or above size is absent; the
	 * status then falls back to 2.
	 */
	public int getTamper() {

		int ret;

		if (zones.size() <= AlarmStatus_HID.ADDRESS_ALARM_TAMPER) {
			ret = 2;
		} else {
			ZoneStatus zone = zones.get(AlarmStatus_HID.ADDRESS_ALARM_TAMPER);
			ret = zone.getStatus();
		}
		return ret;
	}

	/**
	 * When the tamper slot is absent the value is dropped without any error.
	 */
	public void setTamper(int value) {
		if (zones.size() > AlarmStatus_HID.ADDRESS_ALARM_TAMPER) {
			ZoneStatus zone = zones.get(AlarmStatus_HID.ADDRESS_ALARM_TAMPER);
			zone.setStatus(value);
		}
	}

	/**
	 * Unlike getTamper this returns null for a missing slot, so callers must null-check.
	 */
	public ZoneStatus getTamperZone() {

		if (zones.size() <= AlarmStatus_HID.ADDRESS_ALARM_TAMPER)
			return null;

		return zones.get(AlarmStatus_HID.ADDRESS_ALARM_TAMPER);
	}

	/**
	 * The same slot lookup and fallback to 2 as getTamper, applied to the AC power slot.
	 */
	public int getAcFail() {
		int ret;

		if (zones.size() <= AlarmStatus_HID.ADDRESS_ALARM_ACPOWER) {
			ret = 2;
		} else {
			ZoneStatus zone = zones.get(AlarmStatus_HID.ADDRESS_ALARM_ACPOWER);
			ret = zone.getStatus();
		}

		return ret;
	}

	public void setAcFail(int value) {
		if (zones.size() > AlarmStatus_HID.ADDRESS_ALARM_ACPOWER) {
			ZoneStatus zone = zones.get(AlarmStatus_HID.ADDRESS_ALARM_ACPOWER);
			zone.setStatus(value);
		}
	}

	public ZoneStatus getAcFailZone() {

		if (zones.size() <= AlarmStatus_HID.ADDRESS_ALARM_ACPOWER)
			return null;

		return zones.get(AlarmStatus_HID.ADDRESS_ALARM_ACPOWER);
	}

	/**
	 * Reads the slot named by the BATTERRY constant, with the same fallback to 2.
	 */
	public int getBatteryFail() {
		int ret;

		if (zones.size() <= AlarmStatus_HID.ADDRESS_ALARM_BATTERRY) {
			ret = 2;
		} else {
			ZoneStatus zone = zones
					.get(AlarmStatus_HID.ADDRESS_ALARM_BATTERRY);
			ret = zone.getStatus();
		}
		return ret;
	}

	public void setBatteryFail(int value) {
		if (zones.size() > AlarmStatus_HID.ADDRESS_ALARM_BATTERRY) {
			ZoneStatus zone = zones
					.get(AlarmStatus_HID.ADDRESS_ALARM_BATTERRY);
			zone.setStatus(value);
		}
	}

	public ZoneStatus getBatteryZone() {

		if (zones.size() <= AlarmStatus_HID.ADDRESS_ALARM_BATTERRY)
			return null;

		return zones.get(AlarmStatus_HID.ADDRESS_ALARM_BATTERRY);
	}

	/**
	 * The slot is INPUT1 + index, so index 0 reads zone slot 3, the same as the other aux-input
	 * methods.
	 */
	public int getAuxInputs(int index) {
		int ret;

		// The index is an offset from INPUT1, so index 2 reads the slot two past INPUT1 and is
		// bounded by the zones size.
		if (zones.size() <= AlarmStatus_HID.ADDRESS_ALARM_INPUT1 + index) {
			ret = 2;
		} else {
			ZoneStatus zone = zones
					.get(AlarmStatus_HID.ADDRESS_ALARM_INPUT1 + index);
			ret = zone.getStatus();
		}
		return ret;
	}

	public ZoneStatus getAuxInputZone(int index) {

		if (zones.size() <= AlarmStatus_HID.ADDRESS_ALARM_INPUT1 + index)
			return null;

		return zones.get(AlarmStatus_HID.ADDRESS_ALARM_INPUT1 + index);
	}

	public void setAuxInputs(int index, int value) {
		if (zones.size() > AlarmStatus_HID.ADDRESS_ALARM_INPUT1 + index) {
			ZoneStatus zone = zones
					.get(AlarmStatus_HID.ADDRESS_ALARM_INPUT1 + index);
			zone.setStatus(value);
		}
	}

	/**
	 * Outputs live in the relays list, not zones, and are offset from OUTPUT1 with the same
	 * fallback to 2.
	 */
	public int getAuxOutputs(int index) {
		int ret;

		if (relays.size() <= AlarmStatus_HID.ADDRESS_ALARM_OUTPUT1 + index) {
			ret = 2;
		} else {
			RelayStatus zone = relays
					.get(AlarmStatus_HID.ADDRESS_ALARM_OUTPUT1 + index);
			ret = zone.getStatus();
		}
		return ret;
	}

	/**
	 * The value is discarded when OUTPUT1 + index is past the end of relays.
	 */
	public void setAuxOutput(int index, int value) {
		if (relays.size() > AlarmStatus_HID.ADDRESS_ALARM_OUTPUT1 + index) {
			RelayStatus zone = relays
					.get(AlarmStatus_HID.ADDRESS_ALARM_OUTPUT1 + index);
			zone.setStatus(value);
		}
	}

	public RelayStatus getAuxOutputZone(int index) {

		if (relays.size() <= AlarmStatus_HID.ADDRESS_ALARM_OUTPUT1 + index)
			return null;

		return relays.get(AlarmStatus_HID.ADDRESS_ALARM_OUTPUT1 + index);
	}
}
