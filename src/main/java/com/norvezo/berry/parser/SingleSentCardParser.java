/*
 * Copies sixteen fields from the first object of a JSON array into the SingleSentCardInfo holder,
 * after calling its resetInfo. It returns false for empty text and true once the first object is
 * read, even if every key is missing. Malformed text or an empty array throws JSONException
 * instead.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.holder.SingleSentCardInfo;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleSentCardParser 
{
	public static boolean connect(String result) throws JSONException, IOException
	{
		boolean bool = false;
		SingleSentCardInfo.resetInfo();
		if (result.length() < 1)
		{
			bool = false;
		}
		else
		{
			// Trimming happens after the length check, so whitespace-only text is not treated as
			// empty and fails to parse here.
			JSONArray loJSONArray = new JSONArray(result.trim());
			JSONObject catObject = loJSONArray.getJSONObject(0);
			// Keys are read independently, so a missing key leaves only that field's setter
			// uncalled.
			try 
			{
				SingleSentCardInfo.setCardID( catObject.getString("CardID"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentCardInfo.setSentCardID( catObject.getString("SentCardID"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentCardInfo.setCardTitle( catObject.getString("CardTitle"));
			} 
			catch (Exception e) {}			
			try 
			{
				SingleSentCardInfo.setCardFront( catObject.getString("CardFront"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentCardInfo.setCardBack( catObject.getString("CardBack"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentCardInfo.setRecipientName( catObject.getString("RecipientName"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentCardInfo.setRecipientEmail( catObject.getString("RecipientEmail"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentCardInfo.setRecipientStreet( catObject.getString("RecipientStreet"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentCardInfo.setRecipientCity( catObject.getString("RecipientCity"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentCardInfo.setRecipientState( catObject.getString("RecipientState"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentCardInfo.setRecipientZip( catObject.getString("RecipientZip"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentCardInfo.setMessage( catObject.getString("Message"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentCardInfo.setCustomPhoto( catObject.getString("CustomPhoto"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentCardInfo.setDateViewed( catObject.getString("DateViewed"));
			} 
			catch (Exception e) {}
			try 
			{
				// TotalViews reaches the holder as a String through getString, like every other
				// field here.
				SingleSentCardInfo.setTotalViews( catObject.getString("TotalViews"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentCardInfo.setCardSent( catObject.getString("CardSent"));
			} 
			catch (Exception e) {}
			
			// Reached even when every field failed, so true only means the first element was an
			// object.
			bool = true;
		}
		return bool;
	}
}
