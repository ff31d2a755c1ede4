package com.norvezo.berry.holder;

/**
 * Build the model class for a SingleSentNote this class has been made static to save
 * updating the model and have it update in every class depending on this model when updated.
 * If we just keep the class as a Objects it will be recreated multiple time and not save what
 * was been before after a class change.
 */
public class SingleSentNoteInfo {

	private static String SentNoteID = "";
	private static String NoteID = "";
	private static String NoteText = "";
	private static String SentWith = "";
	private static String Recipient = "";
	private static String RecipientEmail = "";
	private static String SentTime = "";

	
	/**
	 * Returns all seven fields to "" so a later note does not show the previous note's recipient
	 * or text; there is no partial reset.
	 */
	public static void resetInfo(){
		
		SentNoteID = "";
		NoteID = "";
		NoteText = "";
		SentWith = "";
		Recipient = "";
		RecipientEmail = "";
		SentTime = "";

	}
	
	public static String getNoteText() {
		return NoteText;
	}
	/**
	 * Setters keep the value as passed, null included; only resetInfo guarantees non-null values
	 * again.
	 */
	public static void setNoteText(String noteText) {
		NoteText = noteText;
	}
	public static String getSentNoteID() {
		return SentNoteID;
	}
	public static void setSentNoteID(String sentNoteID) {
		SentNoteID = sentNoteID;
	}
	public static String getNoteID() {
		return NoteID;
	}
	public static void setNoteID(String noteID) {
		NoteID = noteID;
	}
	public static String getSentWith() {
		return SentWith;
	}
	public static void setSentWith(String sentWith) {
		SentWith = sentWith;
	}
	public static String getRecipient() {
		return Recipient;
	}
	public static void setRecipient(String recipient) {
		Recipient = recipient;
	}
	public static String getRecipientEmail() {
		return RecipientEmail;
	}
	public static void setRecipientEmail(String recipientEmail) {
		RecipientEmail = recipientEmail;
	}
	public static String getSentTime() {
		return SentTime;
	}
	public static void setSentTime(String sentTime) {
		SentTime = sentTime;
	}



}
