/*
 * An access group: an id, a door count, and two parallel arrays of 64 entries in which
 * doorGroupId[i] is paired with tzId[i].
 */
package com.galsatia.vertx.bean;

/**
 * An access group: up to 64 door groups, each with its time zone.
 */
public class AccessGroup {

	int id;
	int doorCount;
	/**
	 * An index outside 0..63 throws ArrayIndexOutOfBoundsException. doorCount is not checked
	 * against the array length.
	 */
	int[] doorGroupId = new int[64];
	int[] tzId = new int[64];

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDoorCount() {
		return doorCount;
	}

	public void setDoorCount(int doorCount) {
		this.doorCount = doorCount;
	}

	public int getDoorGroupId(int index) {
		return doorGroupId[index];
	}

	public void setDoorGroupId(int index, int doorGroupId) {
		this.doorGroupId[index] = doorGroupId;
	}

	public int getTZId(int index) {
		return tzId[index];
	}

	public void setTZId(int index, int tzId) {
		this.tzId[index] = tzId;
	}
}
