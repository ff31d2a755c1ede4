/*
 * Holds one event's ID, owner, title, date, recurrence and notes in static string fields, so a
 * single set of values is shared by the whole process rather than kept per object. Callers write
 * the values through the setters and read them back through the getters. resetInfo returns every
 * field to the empty string, which is also each field's starting value.
 */
package com.norvezo.berry.model;

public class SingleEventInfo {

	private static String EventID = "";
	private static String userEvent = "";
	private static String EventTitle = "";
	private static String EventDate = "";
	private static String Recurring = "";
	private static String EventNotes = "";

	/**
	 * Clears all six fields together, so calling it before filling in a new event leaves no value
	 * from the previous event behind.
	 */
	public static void resetInfo() {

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
