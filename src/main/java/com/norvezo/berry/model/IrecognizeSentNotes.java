/*
 * Per-instance holder for one sent note record: the sent-note ID, the note ID, the send time, the
 * note text, the recipient and the recipient's email, and the sent-with value. All are Strings
 * that start empty and change only through the setters.
 */
package com.norvezo.berry.model;

public class IrecognizeSentNotes {

	private String SentNoteID = "";
	private String NoteID = "";
	private String SentTime = "";
	private String NoteText = "";
	private String RecipientEmail = "";
	private String Recipient = "";
	private String SentWith = "";
	
	public String getSentNoteID() {
		return SentNoteID;
	}
	public void setSentNoteID(String sentNoteID) {
		SentNoteID = sentNoteID;
	}
	public String getNoteID() {
		return NoteID;
	}
	public void setNoteID(String noteID) {
		NoteID = noteID;
	}
	public String getSentTime() {
		return SentTime;
	}
	public void setSentTime(String sentTime) {
		SentTime = sentTime;
	}
	public String getNoteText() {
		return NoteText;
	}
	public void setNoteText(String noteText) {
		NoteText = noteText;
	}
	public String getRecipientEmail() {
		return RecipientEmail;
	}
	public void setRecipientEmail(String recipientEmail) {
		RecipientEmail = recipientEmail;
	}
	public String getRecipient() {
		return Recipient;
	}
	public void setRecipient(String recipient) {
		Recipient = recipient;
	}
	public String getSentWith() {
		return SentWith;
	}
	public void setSentWith(String sentWith) {
		SentWith = sentWith;
	}
	
	/**
	 * Writes out every field in name=value form. The prefix is "SentCard [", the same prefix that
	 * SentCard.toString uses, so only the field names inside tell the two outputs apart.
	 */
	@Override
	public String toString() {
		return "SentCard [SentNoteID=" + SentNoteID + ", NoteID=" + NoteID
				+ ", SentTime=" + SentTime + ", NoteText=" + NoteText
				+ ", RecipientEmail=" + RecipientEmail + ", Recipient="
				+ Recipient + ", SentWith=" + SentWith + "]";
	}
	

}
