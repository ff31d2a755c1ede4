/*
 * Parses event lists into AllDates and accepts two reply shapes. With isALLDates true, the reply
 * is a wrapper array whose first object has TotalEvents, TotalSkips and an Events field holding
 * the array text. Otherwise the reply itself is the array of events. With isAppend false AllDates
 * is cleared first; passing true adds this page's events after those already stored.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.holder.AllDates;
import com.norvezo.berry.model.Eventinfo;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DateParser {

	public static boolean connect(String result, boolean isAppend,
			boolean isALLDates) throws JSONException, IOException {
		boolean ok = false;
		if (isAppend == false) {
			AllDates.removeAll();
		}
		if (result.length() < 1) {
			return ok;
		}
		JSONArray eventArray;
		if (isALLDates) {
			JSONArray json = new JSONArray(result.trim());
			JSONObject mainObj = json.getJSONObject(0);
			AllDates.totalEvents = mainObj.getString("TotalEvents");
			AllDates.totalSkips = mainObj.getString("TotalSkips");
			String eventTexts = mainObj.getString("Events");
			eventArray = new JSONArray(eventTexts);

		} else {
			// In this shape the totals in AllDates are not touched and keep whatever an earlier
			// call stored.
			eventArray = new JSONArray(result.trim());
		}
		for (int i = 0; i < eventArray.length(); ++i) {
			Eventinfo catgory = new Eventinfo();
			JSONObject catObject = eventArray.getJSONObject(i);
			// A missing EventID, EventTitle or EventDate leaves that field unset, and the event is
			// still added.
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
			AllDates.setDate(catgory);

		}
		ok = true;
		return ok;
	}

}
