/*
 * Holds the one sent card the app is working with in static fields, so every screen that reads it
 * sees the values the last screen set, with no object passed between them. All eighteen fields are
 * Strings that start empty, and each has a plain static getter and setter. resetInfo puts every
 * one back to empty. Because the state is shared process-wide, loading a new sent card should
 * start with resetInfo, or any field the new data does not set keeps the previous card's value.
 */
package com.norvezo.berry.holder;

/**
 * Build the model class for a SingleSentCard this class has been made static to save
 * updating the model and have it update in every class depending on this model when updated.
 * If we just keep the class as a Objects it will be recreated multiple time and not save what
 * was been before after a class change.
 */
public class SingleSentCardInfo {

	/**
	 * Static rather than per-instance, so there is only one copy of each field, shared by all
	 * callers. The setters overwrite it with no checks, so a null can be stored and the getter
	 * will then return it.
	 */
	private static String CardID = "";
	private static String SentCardID = "";
	private static String CardTitle = "";
	private static String CardFront = "";
	private static String CardBack = "";
	private static String RecipientName = "";
	private static String RecipientEmail = "";
	private static String RecipientCity = "";
	private static String RecipientStreet = "";
	private static String RecipientState = "";
	private static String RecipientZip = "";
	private static String SenderName = "";
	private static String SenderEmail = "";
	private static String Message = "";
	private static String CustomPhoto = "";
	private static String DateViewed = "";
	/**
	 * The view total and the view date are kept as Strings like every other field, so any counting
	 * or date handling is left to the caller.
	 */
	private static String TotalViews = "";
	private static String CardSent = "";

	/**
	 * Clears all eighteen fields, one for each declared above. A field added to the class must
	 * also be added here, or its value will carry over from one card to the next.
	 */
	public static void resetInfo(){


		CardID = "";
		SentCardID = "";
		CardTitle = "";
		CardFront = "";
		CardBack = "";
		RecipientName = "";
		RecipientEmail = "";
		RecipientStreet = "";
		RecipientCity = "";
		RecipientState = "";
		RecipientZip = "";
		SenderName = "";
		SenderEmail = "";
		Message = "";
		CustomPhoto = "";
		DateViewed = "";
		TotalViews = "";
		CardSent = "";
	}

	/**
	 * The address parts are held as separate fields so each can be set or read on its own; nothing
	 * in this class joins them.
	 */
	public static String getRecipientCity() {
		return RecipientCity;
	}

	public static void setRecipientCity(String recipientCity) {
		RecipientCity = recipientCity;
	}

	public static String getRecipientStreet() {
		return RecipientStreet;
	}

	public static void setRecipientStreet(String recipientStreet) {
		RecipientStreet = recipientStreet;
	}

	public static String getRecipientState() {
		return RecipientState;
	}

	public static void setRecipientState(String recipientState) {
		RecipientState = recipientState;
	}

	public static String getRecipientZip() {
		return RecipientZip;
	}

	public static void setRecipientZip(String recipientZip) {
		RecipientZip = recipientZip;
	}

	public static String getSentCardID() {
		return SentCardID;
	}

	public static void setSentCardID(String sentCardID) {
		SentCardID = sentCardID;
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

	public static String getRecipientName() {
		return RecipientName;
	}

	public static void setRecipientName(String recipientName) {
		RecipientName = recipientName;
	}

	public static String getRecipientEmail() {
		return RecipientEmail;
	}

	public static void setRecipientEmail(String recipientEmail) {
		RecipientEmail = recipientEmail;
	}

	public static String getSenderName() {
		return SenderName;
	}

	public static void setSenderName(String senderName) {
		SenderName = senderName;
	}

	public static String getSenderEmail() {
		return SenderEmail;
	}

	public static void setSenderEmail(String senderEmail) {
		SenderEmail = senderEmail;
	}

	public static String getMessage() {
		return Message;
	}

	public static void setMessage(String message) {
		Message = message;
	}

	public static String getCustomPhoto() {
		return CustomPhoto;
	}

	public static void setCustomPhoto(String customPhoto) {
		CustomPhoto = customPhoto;
	}

	public static String getDateViewed() {
		return DateViewed;
	}

	public static void setDateViewed(String dateViewed) {
		DateViewed = dateViewed;
	}

	public static String getTotalViews() {
		return TotalViews;
	}

	public static void setTotalViews(String totalViews) {
		TotalViews = totalViews;
	}

	public static String getCardSent() {
		return CardSent;
	}

	public static void setCardSent(String cardSent) {
		CardSent = cardSent;
	}

	public static String getCardID() {
		return CardID;
	}

	public static void setCardID(String cardID) {
		CardID = cardID;
	}



}
