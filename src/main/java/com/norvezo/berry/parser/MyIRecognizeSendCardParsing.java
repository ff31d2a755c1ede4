/*
 * Turns a JSON array text into SentCard objects, one per element, and passes each to
 * AllMyIRecognizeSentCard in array order after first calling its removeAll. The boolean only
 * reports whether the text was non-empty, so "[]" yields true with nothing added.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.holder.AllMyIRecognizeSentCard;
import com.norvezo.berry.model.SentCard;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIRecognizeSendCardParsing 
{
	public static boolean jsonParse(String result) throws JSONException, IOException
	{
		boolean bool = true;
		// Runs before the length check, so even empty input calls removeAll, while null input
		// throws NullPointerException at the check.
		AllMyIRecognizeSentCard.removeAll();
		if (result.length() < 1)
		{
			bool = false;
		}
		else
		{
			JSONArray loJSONArray = new JSONArray(result);
			for (int i = 0; i < loJSONArray.length(); i++) 
			{		
				SentCard categories = new SentCard();
				JSONObject catObject = loJSONArray.getJSONObject(i);
				// Each key has its own try, so a missing CardID still lets the other seven fields
				// be read and the card be added.
				try 
				{
					categories.setCardID( catObject.getString("CardID"));
				} catch (Exception e) {}
				try 
				{
					categories.setCardTitle( catObject.getString("CardTitle"));
				} catch (Exception e) {}				
				try 
				{
					categories.setSentCardID( catObject.getString("SentCardID"));
				} catch (Exception e) {}
				try 
				{
					categories.setRecipientName( catObject.getString("RecipientName"));
				} catch (Exception e) {}
				try 
				{
					categories.setRecipientEmail( catObject.getString("RecipientEmail"));
				} catch (Exception e) {}
				try 
				{
					categories.setSenderName( catObject.getString("SenderName"));
				} catch (Exception e) {}
				try 
				{
					categories.setSenderEmail( catObject.getString("SenderEmail"));
				} catch (Exception e) {}
				try 
				{
					categories.setCardSent( catObject.getString("CardSent"));
				} catch (Exception e) {}
				
				AllMyIRecognizeSentCard.setMyIRecognizeSendCard(categories);
			}
		}
		return bool;
	}
}
