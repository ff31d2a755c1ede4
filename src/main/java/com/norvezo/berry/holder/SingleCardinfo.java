package com.norvezo.berry.holder;

/**
 * Build the model class for a SingleCard this class has been made static to save
 * updating the model and have it update in every class depending on this model when updated.
 * If we just keep the class as a Objects it will be recreated multiple time and not save what
 * was been before after a class change.
 */
public class SingleCardinfo {

	private static String CardID = "";
	private static String CardTitle = "";
	private static String CardFront = "";
	private static String CardBack = "";


	/**
	 * Puts every field back to "", the starting value, so the next card shown starts blank instead
	 * of with the previous card's data.
	 */
	public static void resetInfo(){
		CardID = "";
		CardTitle = "";
		CardFront = "";
		CardBack = "";
	}

	public static String getCardID() {
		return CardID;
	}

	/**
	 * Stores the value as given; a null passed here is returned by the getter until the next set
	 * or reset.
	 */
	public static void setCardID(String cardID) {
		CardID = cardID;
	}

	public static String getCardTitle() {
		return CardTitle;
	}

	public static void setCardTitle(String cardTitle) {
		CardTitle = cardTitle;
	}

	public static String getCardFront() {
		return CardFront;
	}

	public static void setCardFront(String cardFront) {
		CardFront = cardFront;
	}

	public static String getCardBack() {
		return CardBack;
	}

	public static void setCardBack(String cardBack) {
		CardBack = cardBack;
	}

}
