/*
 * Holds two ints, cardsCount and totalCards, both 0 at first; nothing here relates one to the
 * other.
 */
package com.galsatia.vertx.bean;

public class CardCount {

	int cardsCount;

	int totalCards;

	public int getCardsCount() {
		return cardsCount;
	}

	public void setCardsCount(int cardsCount) {
		this.cardsCount = cardsCount;
	}

	public int getTotalCards() {
		return totalCards;
	}

	public void setTotalCards(int totalCards) {
		this.totalCards = totalCards;
	}

}
