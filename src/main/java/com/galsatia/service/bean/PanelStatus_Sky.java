/*
 * Gives a Sky panel typed access to its first two zones, position 0 as tamper and position 1 as AC
 * failure, with the same fallbacks as the HID classes: 2 from int getters, no effect from setters
 * and null from zone getters when the list is too short.
 */
package com.galsatia.service.bean;

public class PanelStatus_Sky extends PanelStatus {

	private static final long serialVersionUID = 3741933933411980018L;

	public PanelStatus_Sky() {
		super();
	}

	public int getTamper() {

		int ret;

		if (zones.size() <= 0) {
			ret = 2;
		} else {
			ZoneStatus zone = zones
					.get(0);
			ret = zone.getStatus();
		}
		return ret;
	}

	public void setTamper(int value) {
		if (zones.size() > 0) {
			ZoneStatus zone = zones
					.get(0);
			zone.setStatus(value);
		}
	}

	public ZoneStatus getTamperZone() {

		if (zones.size() <= 0)
			return null;

		return zones.get(0);
	}

	public int getAcFail() {
		int ret;

		if (zones.size() <= 1) {
			ret = 2;
		} else {
			ZoneStatus zone = zones
					.get(1);
			ret = zone.getStatus();
		}

		return ret;
	}

	public void setAcFail(int value) {
		if (zones.size() > 1) {
			ZoneStatus zone = zones
					.get(1);
			zone.setStatus(value);
		}
	}

	public ZoneStatus getAcFailZone() {

		if (zones.size() <= 1)
			return null;

		return zones
				.get(1);
	}

}
