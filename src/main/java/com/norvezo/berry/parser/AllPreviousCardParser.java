/*
 * Parses one page of previously sent cards into AllPreviousSentCard. The reply is an array whose
 * first object holds the TotalCards and TotalSkips counts and a Cards field, which is read as text
 * and parsed again as its own array. Each element of that array becomes a SentCard. With isAppend
 * false the holder is cleared first; passing true adds this page after the cards stored by earlier
 * calls.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.holder.AllPreviousSentCard;
import com.norvezo.berry.model.SentCard;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllPreviousCardParser {

	public static boolean jsonParse(String result, boolean isAppend)
			throws JSONException, IOException {
		boolean ok = false;
		// Clearing happens before the empty check, so a non-append call with an empty reply leaves
		// the list empty and returns false.
		if (isAppend == false) {
			AllPreviousSentCard.removeAll();
		}
		if (result.length() < 1)
			return ok;
		else {
			JSONArray json = new JSONArray(result.trim());

			JSONObject mainObj = json.getJSONObject(0);

			String totalCards = mainObj.getString("TotalCards");
			String totalSkips = mainObj.getString("TotalSkips");
			AllPreviousSentCard.totalCards = totalCards;
			AllPreviousSentCard.totalSkips = totalSkips;
			// The card list is read as text and then parsed again, so its entries come from this
			// second array, not from the wrapper.
			String eventTexts = mainObj.getString("Cards");
			json = new JSONArray(eventTexts);
			for (int i = 0; i < json.length(); ++i) {
				SentCard category = new SentCard();
				JSONObject catObject = json.getJSONObject(i);
				// Each field has its own try block, so a card missing one key is still added with
				// that field unset instead of being dropped.
				try {
					category.setCardID(catObject.getString("CardID"));
				} catch (Exception e) {

				}
				try {
					category.setCardTitle(catObject.getString("CardTitle"));
				} catch (Exception e) {
				}
				try {
					category.setSentCardID(catObject.getString("SentCardID"));
				} catch (Exception e) {

				}

				try {
					category.setRecipientName(catObject
							.getString("RecipientName"));
				} catch (Exception e) {

				}
				try {
					category.setRecipientEmail(catObject
							.getString("RecipientEmail"));
				} catch (Exception e) {

				}
				try {
					category.setSenderName(catObject.getString("SenderName"));
				} catch (Exception e) {

				}

				try {
					category.setSenderEmail(catObject.getString("SenderEmail"));
				} catch (Exception e) {

				}
				try {
					category.setCardSent(catObject.getString("CardSent"));
				} catch (Exception e) {

				}

				try {
					category.setCardFront(catObject.getString("CardFront"));
				} catch (Exception e) {

				}

				AllPreviousSentCard.setPreviousCard(category);

			}
			return true;
		}
	}

}
