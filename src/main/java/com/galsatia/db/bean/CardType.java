package com.galsatia.db.bean;

/**
 * Adds nothing to ObjectT except a toString that returns getName() for display.
 */
public class CardType extends ObjectT{

	private static final long serialVersionUID = -2146522028992975591L;


	@Override
	public String toString() {

		return getName();
	}

}
