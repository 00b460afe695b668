package com.galsatia.si200.bean;

import java.io.Serializable;

/**
 * Anti-passback flag of one card.
 */
public class SI200ApbFlag implements Serializable {

	private static final long serialVersionUID = 1L;

	String cardNumber;
	int apbAreaReset;

	public String getCardNumber() {
		return cardNumber;
	}

	public int getApbAreaReset() {
		return apbAreaReset;
	}
}
