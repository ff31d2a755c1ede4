/*
 * Holds the fields of one card being sent as static values shared app-wide: recipient name, email
 * and address, a second city, state, zip and street set, sender name and email, card front, back,
 * title and two IDs, an expected date, a message and an image stream. Callers fill it through
 * setters one field at a time and clear it with resetInfo before starting the next card; nothing
 * here checks the fields or links one to another.
 */
package com.norvezo.berry.holder;

import java.io.InputStream;

public class CardHolderInfo {
    /**
     * Every string field starts as "" rather than null, so a getter returns "" until its setter is
     * called.
     */
    private static String recepientName="";
    private static String recepientEmail="";
    private static String recepientCity="";
    private static String recepientState="";
    private static String recepientStreet="";
    private static String recepientZip="";
    /**
     * These four are kept apart from the recepient address fields; each has its own getter and
     * setter, and setting one set never fills the other.
     */
    private static String city="";
    private static String state="";
    private static String zip="";
    private static String message="";
    private static String sendername="";
    private static String senderemail="";
    private static String CardFront="";
    private static String Cardback="";
    private static String expectedDate="";
    private static String CardTitle="";
    private static String streetaddress="";
    private static String cardId="";
    private static String sendCardID= "";
    

    /**
     * Starts null and goes back to null on reset; the holder only keeps the reference, so whoever
     * opened the stream owns closing it.
     */
    private static InputStream imageStream=null;
    

	public static String getRecepientCity() {
		return recepientCity;
	}
	public static void setRecepientCity(String recepientCity) {
		CardHolderInfo.recepientCity = recepientCity;
	}
	public static String getRecepientState() {
		return recepientState;
	}
	public static void setRecepientState(String recepientState) {
		CardHolderInfo.recepientState = recepientState;
	}
	public static String getRecepientStreet() {
		return recepientStreet;
	}
	public static void setRecepientStreet(String recepientStreet) {
		CardHolderInfo.recepientStreet = recepientStreet;
	}
	public static String getRecepientZip() {
		return recepientZip;
	}
	public static void setRecepientZip(String recepientZip) {
		CardHolderInfo.recepientZip = recepientZip;
	}
    
    /**
     * Sets every string field back to "" and imageStream to null; a field added above must also be
     * cleared here, or its value carries over to the next card.
     */
    public static void resetInfo()
    {
    	recepientName="";
        recepientEmail="";
        recepientCity="";
        recepientStreet="";
        recepientState="";
        recepientZip="";
        city="";
        state="";
        zip="";
        message="";
        sendername="";
        senderemail="";
        CardFront="";
        Cardback="";
        CardTitle="";
        streetaddress="";
        cardId="";
        sendCardID= "";
        // Dropping the reference here does not call close on the stream.
        imageStream=null;
        expectedDate="";
    }
    
    
   
	/**
	 * The expected date is kept as plain text; no date format is checked here.
	 */
	public static String getExpectedDate() {
		return expectedDate;
	}
	public static void setExpectedDate(String expectedDate) {
		CardHolderInfo.expectedDate = expectedDate;
	}
	/**
	 * Kept apart from cardId; resetInfo clears both.
	 */
	public static String getSendCardID() {
		return sendCardID;
	}
	public static void setSendCardID(String sendCardID) {
		CardHolderInfo.sendCardID = sendCardID;
	}
	public static InputStream getImageStream() {
		return imageStream;
	}
	/**
	 * Stores the stream as given, replacing any earlier one without closing it.
	 */
	public static void setImageStream(InputStream imageStream) {
		CardHolderInfo.imageStream = imageStream;
	}
	public static String getCardId() {
		return cardId;
	}
	public static void setCardId(String cardId) {
		CardHolderInfo.cardId = cardId;
	}
	public static String getStreetaddress() {
		return streetaddress;
	}
	public static void setStreetaddress(String streetaddress) {
		CardHolderInfo.streetaddress = streetaddress;
	}
	public static String getRecepientEmail() {
		return recepientEmail;
	}
	public static void setRecepientEmail(String recepientEmail) {
		CardHolderInfo.recepientEmail = recepientEmail;
	}
	public static String getCity() {
		return city;
	}
	public static void setCity(String city) {
		CardHolderInfo.city = city;
	}
	public static String getState() {
		return state;
	}
	public static void setState(String state) {
		CardHolderInfo.state = state;
	}
	public static String getZip() {
		return zip;
	}
	public static void setZip(String zip) {
		CardHolderInfo.zip = zip;
	}
	public static String getMessage() {
		return message;
	}
	public static void setMessage(String message) {
		CardHolderInfo.message = message;
	}
	public static String getSendername() {
		return sendername;
	}
	public static void setSendername(String sendername) {
		CardHolderInfo.sendername = sendername;
	}
	public static String getSenderemail() {
		return senderemail;
	}
	public static void setSenderemail(String senderemail) {
		CardHolderInfo.senderemail = senderemail;
	}
	public static String getCardFront() {
		return CardFront;
	}
	public static void setCardFront(String cardFront) {
		CardFront = cardFront;
	}
	public static String getCardback() {
		return Cardback;
	}
	public static void setCardback(String cardback) {
		Cardback = cardback;
	}
	public static String getCardTitle() {
		return CardTitle;
	}
	public static void setCardTitle(String cardTitle) {
		CardTitle = cardTitle;
	}
	public static String getRecepientName() {
		return recepientName;
	}
	public static void setRecepientName(String recepientName) {
		CardHolderInfo.recepientName = recepientName;
	}



}
