/*
 * Per-instance holder for one note: its ID, user value and text as Strings, plus an expanded flag
 * that starts false. The flag changes only through setExpanded and is not tied to any of the text
 * fields.
 */
package com.norvezo.berry.model;

public class Notes {

	private String NoteID = "";
	private String userNote = "";
	private String NoteText = "";
	private boolean expanded = false;
	
	public String getUserNote() {
		return userNote;
	}
	public void setUserNote(String userNote) {
		this.userNote = userNote;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public String getNoteID() {
		return NoteID;
	}
	public void setNoteID(String noteID) {
		NoteID = noteID;
	}
	public String getNoteText() {
		return NoteText;
	}
	public void setNoteText(String noteText) {
		NoteText = noteText;
	}
	
}
