/*
 * Reads a server reply that is a JSON array, takes the optional Success string from its first
 * object, and stores that string in the AddCalendarInfo holder after clearing the holder.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.holder.AddCalendarInfo;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCalendarInfoParser {

	public static boolean connect(String result) throws JSONException,
			IOException {
		boolean ok = false;
		// The reset runs before the empty check, so an empty reply leaves the holder cleared and
		// returns false.
		AddCalendarInfo.resetInfo();
		if (result.length() < 1) {

			return ok;
		} else {
			JSONArray json = new JSONArray(result); // outer array
			JSONObject jsonObject = json.getJSONObject(0);// ourWrapper Object
			// A missing Success key is swallowed here, and the method still returns true because
			// the array itself parsed.
			try {
				AddCalendarInfo.setSuccess(jsonObject.getString("Success"));
			} catch (Exception e) {

			}
			ok = true;
		}
		return ok;
	}
}
