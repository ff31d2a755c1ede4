/*
 * Pulls the SentCardID out of the first object of a card-send reply and returns it.
 */
package com.norvezo.berry.parser;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardSendParser {

	public static String jsonParse(String result) throws JSONException,
			IOException {
		// An empty reply yields "Immediately". A reply that fails to parse or has no SentCardID
		// yields "", because the catch leaves ok at this starting value.
		String ok = "";
		if (result.length() < 1) {
			ok = "Immediately";
		} else {
			try {
				JSONArray json = new JSONArray(result); // outer array
				JSONObject jsonObject = json.getJSONObject(0);// ourWrapper
																// Object
				ok = jsonObject.getString("SentCardID");
			} catch (Exception e) {

			}
		}

		return ok;
	}
}
