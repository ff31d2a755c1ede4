/*
 * Resets CreditCheckInfo. For a non-empty reply it parses the first object of the JSON array and
 * stores its Success value, returning true once the array has parsed.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.holder.AddCalendarInfo;
import com.norvezo.berry.model.CreditCheckInfo;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditCheckInfoParser {

	public static boolean connect(String result) throws JSONException,
			IOException {
		boolean ok = false;
		CreditCheckInfo.resetInfo();
		// An empty reply returns false before any JSON parsing. Malformed JSON reaches the caller
		// as a JSONException.
		if (result.length() < 1) {

			return ok;
		} else {
			JSONArray json = new JSONArray(result); // outer array
			JSONObject jsonObject = json.getJSONObject(0);// ourWrapper Object
			try {
				AddCalendarInfo.setSuccess(jsonObject.getString("Success"));
			} catch (Exception e) {

			}
			ok = true;
		}
		return ok;
	}
}
