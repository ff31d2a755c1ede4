package com.norvezo.berry.holder;

/**
 * Build the model class for a SingleEvent this class has been made static to save
 * updating the model and have it update in every class depending on this model when updated.
 * If we just keep the class as a Objects it will be recreated multiple time and not save what
 * was been before after a class change.
 */
public class SingleEventInfo {

	private static String EventID = "";
	private static String userEvent = "";
	private static String EventTitle = "";
	private static String EventDate = "";
	private static String Recurring = "";
	private static String EventNotes = "";


	/**
	 * Clears all six fields to "" at once; a field added to this class needs a line here too, or
	 * it keeps the last event's value across a reset.
	 */
	public static void resetInfo(){
		
		EventID = "";
		userEvent = "";
		EventTitle = "";
		EventDate = "";
		Recurring = "";
		EventNotes = "";

	}
	
	public static String getEventID() {
		return EventID;
	}
	/**
	 * All values, including the date and the recurring flag, are held as plain strings with no
	 * parsing or check; null is stored as is.
	 */
	public static void setEventID(String eventID) {
		EventID = eventID;
	}
	public static String getUserEvent() {
		return userEvent;
	}
	public static void setUserEvent(String userEvent) {
		SingleEventInfo.userEvent = userEvent;
	}
	public static String getEventTitle() {
		return EventTitle;
	}
	public static void setEventTitle(String eventTitle) {
		EventTitle = eventTitle;
	}
	public static String getEventDate() {
		return EventDate;
	}
	public static void setEventDate(String eventDate) {
		EventDate = eventDate;
	}
	public static String getRecurring() {
		return Recurring;
	}
	public static void setRecurring(String recurring) {
		Recurring = recurring;
	}
	public static String getEventNotes() {
		return EventNotes;
	}
	public static void setEventNotes(String eventNotes) {
		EventNotes = eventNotes;
	}


}
