package com.norvezo.berry.holder;

import com.norvezo.berry.model.Eventinfo;

import java.util.Vector;

/*------------------------------
 * Static class holds all variables for calendar home page
 */
public class CalendarHome {

	/*----------------------------------
	 * variable declaration section
	 */
	private static String MonthTitle = "";
	/**
	 * Each weekday has a plain value and a separate Highlight value. All are strings and start
	 * empty.
	 */
	private static String Sunday = "";
	private static String HighlightSunday = "";
	private static String Monday = "";
	private static String HighlightMonday = "";
	private static String Tuesday = "";
	private static String HighlightTuesday = "";
	private static String Wednesday = "";
	private static String HighlightWednesday = "";
	private static String Thursday = "";
	private static String HighlightThursday = "";
	private static String Friday = "";
	private static String HighlightFriday = "";
	private static String Saturday = "";
	private static String HighlightSaturday = "";
	/**
	 * Starts empty, and is only null if setUpcomingEvents is given null.
	 */
	private static Vector<Eventinfo> upcomingEvents = new Vector<Eventinfo>();

	/*----------------------------------
	 * function to reset all variables
	 */
	public static void resetAll() {
		// Every string goes back to empty, not null, so the getters return empty text after a
		// reset.
		MonthTitle = "";
		Sunday = "";
		HighlightSunday = "";
		Monday = "";
		HighlightMonday = "";
		Tuesday = "";
		HighlightTuesday = "";
		Wednesday = "";
		HighlightWednesday = "";
		Thursday = "";
		HighlightThursday = "";
		Friday = "";
		HighlightFriday = "";
		Saturday = "";
		HighlightSaturday = "";

		// Clears the current vector in place rather than replacing it. If setUpcomingEvents stored
		// a caller's vector, that vector is emptied too.
		upcomingEvents.removeAllElements();
	}

	/*----------------------------------
	 * getter for variable MonthTitle
	 */
	public static String getMonthTitle() {
		return MonthTitle;
	}

	/*----------------------------------
	 * setter for variable MonthTitle
	 */
	public static void setMonthTitle(String monthTitle) {
		// Stored as given, with no check for null or format.
		MonthTitle = monthTitle;
	}

	/*----------------------------------
	 * getter for variable Sunday
	 */
	public static String getSunday() {
		return Sunday;
	}

	/*----------------------------------
	 * setter for variable Sunday
	 */
	public static void setSunday(String sunday) {
		// Each weekday setter stores its text as given. The Highlight setters are separate, so
		// setting one never changes the other.
		Sunday = sunday;
	}

	/*----------------------------------
	 * getter for variable HighlightSunday
	 */
	public static String getHighlightSunday() {
		return HighlightSunday;
	}

	/*----------------------------------
	 * setter for variable HighlightSunday
	 */
	public static void setHighlightSunday(String highlightSunday) {
		HighlightSunday = highlightSunday;
	}

	/*----------------------------------
	 * getter for variable Monday
	 */
	public static String getMonday() {
		return Monday;
	}

	/*----------------------------------
	 * setter for variable Monday
	 */
	public static void setMonday(String monday) {
		Monday = monday;
	}

	/*----------------------------------
	 * getter for variable HighlightMonday
	 */
	public static String getHighlightMonday() {
		return HighlightMonday;
	}

	/*----------------------------------
	 * setter for variable HighlightMonday
	 */
	public static void setHighlightMonday(String highlightMonday) {
		HighlightMonday = highlightMonday;
	}

	/*----------------------------------
	 * getter for variable Tuesday
	 */
	public static String getTuesday() {
		return Tuesday;
	}

	/*----------------------------------
	 * setter for variable Tuesday
	 */
	public static void setTuesday(String tuesday) {
		Tuesday = tuesday;
	}

	/*----------------------------------
	 * getter for variable HighlightTuesday
	 */
	public static String getHighlightTuesday() {
		return HighlightTuesday;
	}

	/*----------------------------------
	 * setter for variable HighlightTuesday
	 */
	public static void setHighlightTuesday(String highlightTuesday) {
		HighlightTuesday = highlightTuesday;
	}

	/*----------------------------------
	 * getter for variable Wednesday
	 */
	public static String getWednesday() {
		return Wednesday;
	}

	/*----------------------------------
	 * setter for variable Wednesday
	 */
	public static void setWednesday(String wednesday) {
		Wednesday = wednesday;
	}

	/*----------------------------------
	 * getter for variable HighlightWednesday
	 */
	public static String getHighlightWednesday() {
		return HighlightWednesday;
	}

	/*----------------------------------
	 * setter for variable HighlightWednesday
	 */
	public static void setHighlightWednesday(String highlightWednesday) {
		HighlightWednesday = highlightWednesday;
	}

	/*----------------------------------
	 * getter for variable Thursday
	 */
	public static String getThursday() {
		return Thursday;
	}

	/*----------------------------------
	 * setter for variable Thursday
	 */
	public static void setThursday(String thursday) {
		Thursday = thursday;
	}

	/*----------------------------------
	 * getter for variable HighlightThursday
	 */
	public static String getHighlightThursday() {
		return HighlightThursday;
	}

	/*----------------------------------
	 * setter for variable HighlightThursday
	 */
	public static void setHighlightThursday(String highlightThursday) {
		HighlightThursday = highlightThursday;
	}

	/*----------------------------------
	 * getter for variable Friday
	 */
	public static String getFriday() {
		return Friday;
	}

	/*----------------------------------
	 * setter for variable Friday
	 */
	public static void setFriday(String friday) {
		Friday = friday;
	}

	/*----------------------------------
	 * getter for variable HighlightFriday
	 */
	public static String getHighlightFriday() {
		return HighlightFriday;
	}

	/*----------------------------------
	 * setter for variable HighlightFriday
	 */
	public static void setHighlightFriday(String highlightFriday) {
		HighlightFriday = highlightFriday;
	}

	/*----------------------------------
	 * getter for variable Saturday
	 */
	public static String getSaturday() {
		return Saturday;
	}

	/*----------------------------------
	 * setter for variable Saturday
	 */
	public static void setSaturday(String saturday) {
		Saturday = saturday;
	}

	/*----------------------------------
	 * getter for variable HighlightSaturday
	 */
	public static String getHighlightSaturday() {
		return HighlightSaturday;
	}

	/*----------------------------------
	 * setter for variable HighlightSaturday
	 */
	public static void setHighlightSaturday(String highlightSaturday) {
		HighlightSaturday = highlightSaturday;
	}

	/*----------------------------------
	 * getter for variable upcomingEvents
	 */
	public static Vector<Eventinfo> getUpcomingEvents() {
		// Returns the live vector, so edits through it change what every caller sees.
		return upcomingEvents;
	}

	/*----------------------------------
	 * setter for variable upcomingEvents
	 */
	public static void setUpcomingEvents(Vector<Eventinfo> upcomingEvents) {
		// Keeps the passed vector itself, so a later resetAll empties that same object.
		CalendarHome.upcomingEvents = upcomingEvents;
	}

}
