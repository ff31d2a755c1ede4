/*
 * Plain per-instance holder for one event's ID, user value, title, date, recurrence and notes, all
 * Strings that start empty. CalendarHome keeps a Vector of these as its upcoming events.
 */
package com.norvezo.berry.model;

public class Eventinfo {

	private String EventID = "";
	private String userEvent = "";
	private String EventTitle = "";
	/**
	 * The date is stored as text, so any parsing of it or sorting by it is left to the caller.
	 */
	private String EventDate = "";
	private String Recurring = "";
	private String EventNotes = "";
	
	public String getEventID() {
		return EventID;
	}
	public void setEventID(String eventID) {
		EventID = eventID;
	}
	public String getUserEvent() {
		return userEvent;
	}
	public void setUserEvent(String userEvent) {
		this.userEvent = userEvent;
	}
	public String getEventTitle() {
		return EventTitle;
	}
	public void setEventTitle(String eventTitle) {
		EventTitle = eventTitle;
	}
	public String getEventDate() {
		return EventDate;
	}
	public void setEventDate(String eventDate) {
		EventDate = eventDate;
	}
	public String getRecurring() {
		return Recurring;
	}
	public void setRecurring(String recurring) {
		Recurring = recurring;
	}
	public String getEventNotes() {
		return EventNotes;
	}
	public void setEventNotes(String eventNotes) {
		EventNotes = eventNotes;
	}
	

}
