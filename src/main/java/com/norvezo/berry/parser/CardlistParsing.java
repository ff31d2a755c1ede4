/*
 * Loads one page of available cards into AllCardlist. It takes the TotalCards and TotalSkips
 * counters from the first object of the reply, then reads the nested Cards field as text and
 * parses it again as an array. With append false the list is cleared before parsing; with true,
 * this page's cards are added after earlier pages.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.holder.AllCardlist;
import com.norvezo.berry.model.Cardinfo;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardlistParsing {

	public static boolean connect(String result, boolean append)
			throws JSONException, IOException {
		boolean ok = false;

		// Clearing comes before the empty check, so a non-append call with an empty reply still
		// empties the list.
		if (append == false) {
			AllCardlist.removeAll();
		}
		if (result.length() < 1) {
			return ok;
		}

		JSONArray json = new JSONArray(result.trim());

		JSONObject mainObj = json.getJSONObject(0);

		String totalCards = mainObj.getString("TotalCards");
		String totalSkips = mainObj.getString("TotalSkips");
		AllCardlist.totalCards = totalCards;
		AllCardlist.totalSkips = totalSkips;
		String eventTexts = mainObj.getString("Cards");
		json = new JSONArray(eventTexts);


		for (int i = 0; i < json.length(); ++i) {
			Cardinfo category = new Cardinfo();
			JSONObject catObject = json.getJSONObject(i);
			// Each key is optional for each card: a missing one leaves that field unset, and
			// CardBack is read here as well.
			try {
				category.setCardID(catObject.getString("CardID"));
			} catch (Exception e) {
			}
			try {
				category.setCardTitle(catObject.getString("CardTitle"));
			} catch (Exception e) {
			}
			try {
				category.setCardFront(catObject.getString("CardFront"));
			} catch (Exception e) {
			}

			try {
				category.setCardBack(catObject.getString("CardBack"));
			} catch (Exception e) {
			}

			AllCardlist.setCardinfo(category);

		}
		ok = true;
		return ok;

	}
}
