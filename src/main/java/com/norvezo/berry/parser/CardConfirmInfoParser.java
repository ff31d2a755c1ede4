/*
 * Reads delivery details for a card, the expected delivery date and the front and back images,
 * from the first CardInfo entry of the reply and saves them in CardHolderInfo.
 */
package com.norvezo.berry.parser;

import android.util.Log;

import com.norvezo.berry.holder.CardHolderInfo;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardConfirmInfoParser {

	public static String jsonParse(String result) throws JSONException,
			IOException {
		// Return values: the raw reply when parsing succeeds, "Immediately" when the reply is
		// empty, and "" when any step fails. On failure CardHolderInfo is given "Immediately" and
		// blank images, while an empty reply leaves CardHolderInfo untouched.
		String ok = result;
		if (result.length() < 1) {
			ok = "Immediately";
		} else {
			try {
				JSONArray json = new JSONArray(result); // outer array
				JSONObject jsonObject = json.getJSONObject(0);// ourWrapper Object
				JSONArray cardinfo = jsonObject.getJSONArray("CardInfo");
				JSONObject catObject = cardinfo.getJSONObject(0);
				Log.w("delivery data is ", catObject.toString());
				CardHolderInfo.setExpectedDate(catObject
						.getString("ExpectedDDate"));
				CardHolderInfo.setCardFront(catObject.getString("CardFront"));
				CardHolderInfo.setCardback(catObject.getString("CardBack"));
			} catch (Exception e) {
				CardHolderInfo.setExpectedDate("Immediately");
				CardHolderInfo.setCardFront("");
				CardHolderInfo.setCardback("");
				ok = "";
			}
		}

		return ok;
	}
}
