/*
 * Holds the calendar screen's current state in static fields: a month title such as "March 2015",
 * a text and a highlight value for each weekday, a list of upcoming events, and a year. Setting
 * the month title also parses its second word into the year. getMonthTitleAsDate and
 * getMonthDisplay build other forms of that title when called. resetAll empties the strings and
 * the event list but leaves the year as it was.
 */
package com.norvezo.berry.model;

import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.Vector;

public class CalendarHome {

	private static String MonthTitle = "";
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
	 * A single shared Vector. The getter returns this same object, so a caller that adds to it
	 * changes the calendar's list directly.
	 */
	private static Vector<Eventinfo> upcomingEvents = new Vector<Eventinfo>();

	/**
	 * Starts at 2014 and changes only through setYear, or through a month title whose second word
	 * parses as an integer.
	 */
	private static int year = 2014;

	/**
	 * @return the year
	 */
	public static int getYear() {
		return year;
	}


	/**
	 * @param year the year to set
	 */
	public static void setYear(int year) {
		CalendarHome.year = year;
	}

	public static void resetAll(){
		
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

		// Empties the current Vector in place rather than replacing it. A list handed in through
		// setUpcomingEvents is therefore itself cleared, and any reference taken from
		// getUpcomingEvents now sees an empty list.
		upcomingEvents.removeAllElements();



	}

	public static String getMonthTitle() {
		return MonthTitle;
	}
	public static String getMonthTitleAsDate(){
		// Returned as is if anything below throws, for example for a one-word title that has no
		// second word.
		String monthdate = "2011-01";
		try{
			// "Month Year" -> "Year-MonthNumber"
			String[] splitDate = MonthTitle.trim().split(" ");
			DateFormatSymbols dfs = new DateFormatSymbols(Locale.ENGLISH);
			String[] months = dfs.getMonths();
			int monthnum = 1;
			// getMonths gives the English month names in calendar order, so index plus one is the
			// month number, and a name that matches nothing keeps the default of 1. For "March
			// 2015", March is at index 2, which gives "2015-3" with no zero padding.
			for(int i=0; i<months.length;i++){
				if(months[i].equalsIgnoreCase(splitDate[0].trim())){
					monthnum = i+1;
					break;
				}
			}

			monthdate = splitDate[1]+"-"+monthnum;
		}catch(Exception ex){
			monthdate = "2011-01";
		}

		return monthdate;
	}
	
	public static String getMonthDisplay(String replace){
		// Each space in the trimmed title becomes the given text with a space on each side, so
		// "March 2015" with "of" gives "March of 2015".
		String monthDisplay = MonthTitle.trim().replace(" ", " "+replace+" ");
		return monthDisplay;
		
	}
	
	public static void setMonthTitle(String monthTitle) {
		MonthTitle = monthTitle;
		// The title is stored even when parsing fails. A missing or non-numeric second word
		// throws, the exception is swallowed, and the year keeps its previous value.
		try{
			// the year is the second word of the title
			setYear(Integer.parseInt(MonthTitle.trim().split(" ")[1].trim() ));
		}catch(Exception ex){}
	}
	public static String getSunday() {
		return Sunday;
	}
	public static void setSunday(String sunday) {
		Sunday = sunday;
	}
	public static String getHighlightSunday() {
		return HighlightSunday;
	}
	public static void setHighlightSunday(String highlightSunday) {
		HighlightSunday = highlightSunday;
	}
	public static String getMonday() {
		return Monday;
	}
	public static void setMonday(String monday) {
		Monday = monday;
	}
	public static String getHighlightMonday() {
		return HighlightMonday;
	}
	public static void setHighlightMonday(String highlightMonday) {
		HighlightMonday = highlightMonday;
	}
	public static String getTuesday() {
		return Tuesday;
	}
	public static void setTuesday(String tuesday) {
		Tuesday = tuesday;
	}
	public static String getHighlightTuesday() {
		return HighlightTuesday;
	}
	public static void setHighlightTuesday(String highlightTuesday) {
		HighlightTuesday = highlightTuesday;
	}
	public static String getWednesday() {
		return Wednesday;
	}
	public static void setWednesday(String wednesday) {
		Wednesday = wednesday;
	}
	public static String getHighlightWednesday() {
		return HighlightWednesday;
	}
	public static void setHighlightWednesday(String highlightWednesday) {
		HighlightWednesday = highlightWednesday;
	}
	public static String getThursday() {
		return Thursday;
	}
	public static void setThursday(String thursday) {
		Thursday = thursday;
	}
	public static String getHighlightThursday() {
		return HighlightThursday;
	}
	public static void setHighlightThursday(String highlightThursday) {
		HighlightThursday = highlightThursday;
	}
	public static String getFriday() {
		return Friday;
	}
	public static void setFriday(String friday) {
		Friday = friday;
	}
	public static String getHighlightFriday() {
		return HighlightFriday;
	}
	public static void setHighlightFriday(String highlightFriday) {
		HighlightFriday = highlightFriday;
	}
	public static String getSaturday() {
		return Saturday;
	}
	public static void setSaturday(String saturday) {
		Saturday = saturday;
	}
	public static String getHighlightSaturday() {
		return HighlightSaturday;
	}
	public static void setHighlightSaturday(String highlightSaturday) {
		HighlightSaturday = highlightSaturday;
	}
	
	public static Vector<Eventinfo> getUpcomingEvents() {
		return upcomingEvents;
	}
	public static void setUpcomingEvents(Vector<Eventinfo> upcomingEvents) {
		CalendarHome.upcomingEvents = upcomingEvents;
	}
	

}
