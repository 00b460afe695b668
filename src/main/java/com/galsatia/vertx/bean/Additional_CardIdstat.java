package com.galsatia.vertx.bean;

/**
 * Carries a result, a card id and a card action code, with three named action codes for
 * add-or-modify, delete and undelete.
 */
public class Additional_CardIdstat {

	public final static int ACTION_ADD_OR_MODIFY = 1;

	public final static int ACTION_DELETE = 2;

	public final static int ACTION_UNDELETE = 3;

	int result;

	long cardId;
	
	/**
	 * Not limited to the ACTION constants; a new instance holds 0, which matches none of them.
	 */
	int cardaction;
	
	public int getCardaction() {
		return cardaction;
	}

	public void setCardaction(int cardaction) {
		this.cardaction = cardaction;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public long getCardId() {
		return cardId;
	}

	public void setCardId(long cardId) {
		this.cardId = cardId;
	}

}
