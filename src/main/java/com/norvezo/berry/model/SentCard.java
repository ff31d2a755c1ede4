/*
 * Per-instance holder for one sent card: the card and sent-card IDs, the title, the recipient's
 * and sender's names and emails, the sent value and the front, all Strings that start empty.
 * Unlike the static sent-card holder, it keeps no address, message, photo or view fields.
 */
package com.norvezo.berry.model;

public class SentCard {

	private String cardID = "";
	private String sentCardID = "";
	private String cardTitle = "";
	private String recipientName = "";
	private String recipientEmail = "";
	private String senderName = "";
	private String senderEmail = "";
	private String cardSent = "";
	private String CardFront = "";
	
	
	public String getCardFront() {
		return CardFront;
	}
	public void setCardFront(String cardFront) {
		CardFront = cardFront;
	}
	public String getCardID() {
		return cardID;
	}
	public void setCardID(String cardID) {
		this.cardID = cardID;
	}
	public String getSentCardID() {
		return sentCardID;
	}
	public void setSentCardID(String sentCardID) {
		this.sentCardID = sentCardID;
	}
	public String getCardTitle() {
		return cardTitle;
	}
	public void setCardTitle(String cardTitle) {
		this.cardTitle = cardTitle;
	}
	public String getRecipientName() {
		return recipientName;
	}
	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}
	public String getRecipientEmail() {
		return recipientEmail;
	}
	public void setRecipientEmail(String recipientEmail) {
		this.recipientEmail = recipientEmail;
	}
	public String getSenderName() {
		return senderName;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public String getSenderEmail() {
		return senderEmail;
	}
	public void setSenderEmail(String senderEmail) {
		this.senderEmail = senderEmail;
	}
	public String getCardSent() {
		return cardSent;
	}
	public void setCardSent(String cardSent) {
		this.cardSent = cardSent;
	}
	
	/**
	 * Writes out every field except CardFront in name=value form, inside "SentCard [ ... ]". A
	 * change to the front therefore does not show in this output.
	 */
	@Override
	public String toString() {
		return "SentCard [cardID=" + cardID + ", sentCardID=" + sentCardID
				+ ", cardTitle=" + cardTitle + ", recipientName="
				+ recipientName + ", recipientEmail=" + recipientEmail
				+ ", senderName=" + senderName + ", senderEmail=" + senderEmail
				+ ", cardSent=" + cardSent + "]";
	}
	
}
