/*
 * A subclass of ObjectT that adds only its own serialVersionUID.
 */
package com.galsatia.db.bean;

public class ObjectType extends ObjectT {

	private static final long serialVersionUID = -5960962879865429408L;
}
