/*
 * Extends ObjectT with one more int, objectType, read and written through its own getter and
 * setter.
 */
package com.galsatia.db.bean;

public class ObjectSubType extends ObjectT {

	private static final long serialVersionUID = -4293282678012390539L;

	int recNum;
	
	String name;
	
	int objectType;

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}
}
