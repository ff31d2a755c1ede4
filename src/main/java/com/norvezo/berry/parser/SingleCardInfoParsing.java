/*
 * Reads the first object of a JSON array into the SingleCardinfo holder and into a new Cardinfo,
 * then returns that Cardinfo, or null when the text is empty. Later elements are ignored.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.holder.SingleCardinfo;
import com.norvezo.berry.model.Cardinfo;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleCardInfoParsing 
{
	public static Cardinfo connect(String result) throws JSONException, IOException
	{
		Cardinfo card = null;
		SingleCardinfo.resetInfo();
		if (result.length() < 1)
		{
			card = null;
		}
		else
		{
			JSONArray loJSONArray = new JSONArray(result);
			card = new Cardinfo();
			// An empty array "[]" throws JSONException here, after resetInfo has already run.
			JSONObject catObject = loJSONArray.getJSONObject(0);
			try 
			{
				// Each value is stored in the holder and then read back through its getter into
				// card, so card gets whatever the holder returns. A missing key skips both steps.
				SingleCardinfo.setCardID( catObject.getString("CardID"));
				card.setCardID(SingleCardinfo.getCardID());
			} 
			catch (Exception e) {}
			try 
			{
				SingleCardinfo.setCardTitle( catObject.getString("CardTitle"));
				card.setCardTitle(SingleCardinfo.getCardTitle());
			} 
			catch (Exception e) {}
			try 
			{
				SingleCardinfo.setCardFront( catObject.getString("CardFront"));
				card.setCardFront(SingleCardinfo.getCardFront());
			} 
			catch (Exception e) {}
			try 
			{
				SingleCardinfo.setCardBack( catObject.getString("CardBack"));
				card.setCardBack(SingleCardinfo.getCardBack());
			} 
			catch (Exception e) {}
		}
		return card;
	}
}
