/*
 * Plain per-instance holder for one card's ID, title, front and back, as Strings that start empty.
 * Unlike the static card holder, each object keeps its own values, so many cards can exist at
 * once.
 */
package com.norvezo.berry.model;

public class Cardinfo {

	private String CardID = "";
	private String CardTitle = "";
	private String CardFront = "";
	private String CardBack = "";
	

	public String getCardID() {
		return CardID;
	}
	public void setCardID(String cardID) {
		CardID = cardID;
	}
	public String getCardTitle() {
		return CardTitle;
	}
	public void setCardTitle(String cardTitle) {
		CardTitle = cardTitle;
	}
	public String getCardFront() {
		return CardFront;
	}
	public void setCardFront(String cardFront) {
		CardFront = cardFront;
	}
	public String getCardBack() {
		return CardBack;
	}
	public void setCardBack(String cardBack) {
		CardBack = cardBack;
	}
	

}
