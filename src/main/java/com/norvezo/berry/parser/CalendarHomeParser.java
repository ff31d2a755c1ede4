/*
 * Fills the CalendarHome holder from a calendar reply. The reply is an array whose first object
 * has a MonthTitle, a DayDates field holding the seven weekdays each with a matching highlight
 * value, and an UpcomingEvents array of events. The day fields are required, and any missing one
 * throws JSONException, while the fields of each event are optional. Because the holder is reset
 * at the start, a failure partway through leaves it partly filled: the month and earlier days are
 * set, and no upcoming events are stored.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.model.CalendarHome;
import com.norvezo.berry.model.Eventinfo;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarHomeParser {

	public static boolean parse(String result) throws JSONException,
			IOException {
		boolean ok = false;
		CalendarHome.resetAll();
		if (result.length() < 1) {
			return ok;
		}

		JSONArray json = new JSONArray(result); // outer array
		JSONObject jsonObject = json.getJSONObject(0);// ourWrapper Object
		CalendarHome.setMonthTitle(jsonObject.getString("MonthTitle"));
		String dayDates = jsonObject.getString("DayDates");
		JSONArray dayDatesArry = new JSONArray(dayDates);

		// Only the first element of DayDates is read. It carries every day under the keys Sunday
		// through Saturday, each with a matching Highlight key.
		JSONObject dayDatesObj = dayDatesArry.getJSONObject(0);

		CalendarHome.setSunday(dayDatesObj.getString("Sunday"));
		CalendarHome.setHighlightSunday(dayDatesObj
				.getString("HighlightSunday"));

		CalendarHome.setMonday(dayDatesObj.getString("Monday"));
		CalendarHome
				.setHighlightMonday(dayDatesObj.getString("HighlightMonday"));

		CalendarHome.setTuesday(dayDatesObj.getString("Tuesday"));
		CalendarHome.setHighlightTuesday(dayDatesObj
				.getString("HighlightTuesday"));

		CalendarHome.setWednesday(dayDatesObj.getString("Wednesday"));
		CalendarHome.setHighlightWednesday(dayDatesObj
				.getString("HighlightWednesday"));

		CalendarHome.setThursday(dayDatesObj.getString("Thursday"));
		CalendarHome.setHighlightThursday(dayDatesObj
				.getString("HighlightThursday"));

		CalendarHome.setFriday(dayDatesObj.getString("Friday"));
		CalendarHome
				.setHighlightFriday(dayDatesObj.getString("HighlightFriday"));

		CalendarHome.setSaturday(dayDatesObj.getString("Saturday"));
		CalendarHome.setHighlightSaturday(dayDatesObj
				.getString("HighlightSaturday"));

		String upcomingEvents = jsonObject.getString("UpcomingEvents");
		JSONArray upcomingEventsArry = new JSONArray(upcomingEvents);
		// Events are collected in a local Vector and handed over in one call after the loop, so
		// CalendarHome is never given a half-built list when an entry throws.
		Vector<Eventinfo> temp = new Vector<Eventinfo>();
		for (int i = 0; i < upcomingEventsArry.length(); ++i) {
			Eventinfo catgory = new Eventinfo();
			JSONObject catObject = upcomingEventsArry.getJSONObject(i);
			// A missing EventID, EventTitle or EventDate leaves that field unset on the Eventinfo,
			// and the event is still kept in the list.
			try {
				catgory.setEventID(catObject.getString("EventID"));
			} catch (Exception e) {
			}
			try {
				catgory.setEventTitle(catObject.getString("EventTitle"));
			} catch (Exception e) {
			}
			try {
				catgory.setEventDate(catObject.getString("EventDate"));
			} catch (Exception e) {
			}
			temp.addElement(catgory);
		}
		CalendarHome.setUpcomingEvents(temp);
		ok = true;
		return ok;
	}
}
