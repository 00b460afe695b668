/*
 * Maps one HID-style alarm unit's points onto the inherited lists by fixed position: zone 0 is
 * tamper, 1 is AC power, 2 is battery, 3 to 18 are the sixteen inputs, and relays 0 to 11 are the
 * outputs. Each int getter returns 2 when the list is too short for the slot, each setter then
 * does nothing, and each zone getter returns null, so a unit with fewer zones than slots does not
 * throw for in-range indexes. Setters change the status on the object held in the list.
 */
package com.galsatia.service.bean;

public class AlarmStatus_HID extends AlarmStatus {

	private static final long serialVersionUID = -293262789832969236L;

	public static final int V200_INPUTCOUNT = 16;
	public static final int V200_OUTPUTCOUNT = 2;

	public static final int V300_INPUTCOUNT = 2;
	public static final int V300_OUTPUTCOUNT = 12;

	/**
	 * Zone positions for the three fixed supervision slots; the inputs follow from position 3.
	 */
	public static final int ADDRESS_ALARM_TAMPER = 0;
	public static final int ADDRESS_ALARM_ACPOWER = 1;
	public static final int ADDRESS_ALARM_BATTERRY = 2;

	public static final int ADDRESS_ALARM_INPUT1 = 3;
	public static final int ADDRESS_ALARM_INPUT2 = 4;
	public static final int ADDRESS_ALARM_INPUT3 = 5;
	public static final int ADDRESS_ALARM_INPUT4 = 6;
	public static final int ADDRESS_ALARM_INPUT5 = 7;
	public static final int ADDRESS_ALARM_INPUT6 = 8;
	public static final int ADDRESS_ALARM_INPUT7 = 9;
	public static final int ADDRESS_ALARM_INPUT8 = 10;
	public static final int ADDRESS_ALARM_INPUT9 = 11;
	public static final int ADDRESS_ALARM_INPUT10 = 12;
	public static final int ADDRESS_ALARM_INPUT11 = 13;
	public static final int ADDRESS_ALARM_INPUT12 = 14;
	public static final int ADDRESS_ALARM_INPUT13 = 15;
	public static final int ADDRESS_ALARM_INPUT14 = 16;
	public static final int ADDRESS_ALARM_INPUT15 = 17;
	public static final int ADDRESS_ALARM_INPUT16 = 18;

	/**
	 * Output positions index the relays list from 0, independent of the zone positions.
	 */
	public static final int ADDRESS_ALARM_OUTPUT1 = 0;
	public static final int ADDRESS_ALARM_OUTPUT2 = 1;
	public static final int ADDRESS_ALARM_OUTPUT3 = 2;
	public static final int ADDRESS_ALARM_OUTPUT4 = 3;
	public static final int ADDRESS_ALARM_OUTPUT5 = 4;
	public static final int ADDRESS_ALARM_OUTPUT6 = 5;
	public static final int ADDRESS_ALARM_OUTPUT7 = 6;
	public static final int ADDRESS_ALARM_OUTPUT8 = 7;
	public static final int ADDRESS_ALARM_OUTPUT9 = 8;
	public static final int ADDRESS_ALARM_OUTPUT10 = 9;
	public static final int ADDRESS_ALARM_OUTPUT11 = 10;
	public static final int ADDRESS_ALARM_OUTPUT12 = 11;

	public AlarmStatus_HID() {
		super();
	}

	public int getTamper() {

		int ret;

		// The fallback 2 cannot be told apart by the caller from a stored status of 2.
		if (zones.size() <= ADDRESS_ALARM_TAMPER) {
			ret = 2;
		} else {
			ZoneStatus zone = zones.get(ADDRESS_ALARM_TAMPER);
			ret = zone.getStatus();
		}
		return ret;
	}


	public void setTamper(int value) {
		if (zones.size() > ADDRESS_ALARM_TAMPER) {
			ZoneStatus zone = zones.get(ADDRESS_ALARM_TAMPER);
			zone.setStatus(value);
		}
	}

	public ZoneStatus getTamperZone() {

		if (zones.size() <= ADDRESS_ALARM_TAMPER)
			return null;

		return zones.get(ADDRESS_ALARM_TAMPER);
	}

	public int getAcFail() {
		int ret;

		if (zones.size() <= ADDRESS_ALARM_ACPOWER) {
			ret = 2;
		} else {
			ZoneStatus zone = zones.get(ADDRESS_ALARM_ACPOWER);
			ret = zone.getStatus();
		}

		return ret;
	}

	public void setAcFail(int value) {
		if (zones.size() > ADDRESS_ALARM_ACPOWER) {
			ZoneStatus zone = zones.get(ADDRESS_ALARM_ACPOWER);
			zone.setStatus(value);
		}
	}

	public ZoneStatus getAcFailZone() {

		if (zones.size() <= ADDRESS_ALARM_ACPOWER)
			return null;

		return zones.get(ADDRESS_ALARM_ACPOWER);
	}

	public int getBatteryFail() {
		int ret;

		if (zones.size() <= ADDRESS_ALARM_BATTERRY) {
			ret = 2;
		} else {
			ZoneStatus zone = zones.get(ADDRESS_ALARM_BATTERRY);
			ret = zone.getStatus();
		}
		return ret;
	}

	public void setBatteryFail(int value) {
		if (zones.size() > ADDRESS_ALARM_BATTERRY) {
			ZoneStatus zone = zones.get(ADDRESS_ALARM_BATTERRY);
			zone.setStatus(value);
		}
	}

	public ZoneStatus getBatteryZone() {

		if (zones.size() <= ADDRESS_ALARM_BATTERRY)
			return null;

		return zones.get(ADDRESS_ALARM_BATTERRY);
	}

	/**
	 * The index counts from the first input: index 0 reads zone 3 and index 15 reads zone 18. An
	 * index below -3 passes the size check and makes zones.get throw IndexOutOfBoundsException.
	 */
	public int getInput(int index) {
		int ret;

		if (zones.size() <= ADDRESS_ALARM_INPUT1 + index) {
			ret = 2;
		} else {
			ZoneStatus zone = zones.get(ADDRESS_ALARM_INPUT1 + index);
			ret = zone.getStatus();
		}
		return ret;
	}

	public void setInput(int index, int value) {
		if (zones.size() > ADDRESS_ALARM_INPUT1 + index) {
			ZoneStatus zone = zones.get(ADDRESS_ALARM_INPUT1 + index);
			zone.setStatus(value);
		}
	}

	/**
	 * The index is the relay position itself because ADDRESS_ALARM_OUTPUT1 is 0; for example index
	 * 11 needs at least 12 relays, else 2 is returned.
	 */
	public int getOutput(int index) {
		int ret;

		if (relays.size() <= ADDRESS_ALARM_OUTPUT1 + index) {
			ret = 2;
		} else {
			RelayStatus zone = relays.get(ADDRESS_ALARM_OUTPUT1 + index);
			ret = zone.getStatus();
		}
		return ret;
	}

	/**
	 * Out-of-range indexes are ignored without notice, and nothing here sets the inherited dirty
	 * flag.
	 */
	public void setOutput(int index, int value) {
		if (relays.size() > ADDRESS_ALARM_OUTPUT1 + index) {
			RelayStatus zone = relays.get(ADDRESS_ALARM_OUTPUT1 + index);
			zone.setStatus(value);
		}
	}

}
