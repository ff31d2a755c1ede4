/*
 * Per-instance holder for one rotating card entry: its own ID, the card ID, a type, a title and
 * the front, all Strings that start empty.
 */
package com.norvezo.berry.model;

public class Rotatingcards {

	private String ID = "";
	private String CardID = "";
	private String CardType = "";
	/**
	 * The title is reached only through getCatdTitle and setCatdTitle.
	 */
	private String CatdTitle = "";
	private String CardFront = "";
	
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getCardID() {
		return CardID;
	}
	public void setCardID(String cardID) {
		CardID = cardID;
	}
	public String getCardType() {
		return CardType;
	}
	public void setCardType(String cardType) {
		CardType = cardType;
	}
	public String getCatdTitle() {
		return CatdTitle;
	}
	public void setCatdTitle(String catdTitle) {
		CatdTitle = catdTitle;
	}
	public String getCardFront() {
		return CardFront;
	}
	public void setCardFront(String cardFront) {
		CardFront = cardFront;
	}
	
	
}
