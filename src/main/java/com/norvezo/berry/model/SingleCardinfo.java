/*
 * Keeps the one current card's ID, title, front and back in static fields, so every caller reads
 * and writes the same values. resetInfo empties all four. Calling it before loading another card
 * ensures no value from the previous card remains.
 */
package com.norvezo.berry.model;

public class SingleCardinfo {

	private static String CardID = "";
	private static String CardTitle = "";
	private static String CardFront = "";
	private static String CardBack = "";
	
	
	public static void resetInfo(){
		CardID = "";
		CardTitle = "";
		CardFront = "";
		CardBack = "";
	}
	
	public static String getCardID() {
		return CardID;
	}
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
