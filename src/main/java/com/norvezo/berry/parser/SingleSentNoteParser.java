/*
 * Fills the SingleSentNoteInfo holder from the first object of a JSON array after resetting it,
 * reading seven keys, each in its own try. It returns false for empty text and true once the first
 * object is read. Non-array text or an empty array throws JSONException.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.holder.SingleSentNoteInfo;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleSentNoteParser 
{
	public static boolean connect(String result) throws JSONException, IOException
	{
		boolean bool = false;
		SingleSentNoteInfo.resetInfo();
		if (result.length() < 1)
		{
			bool = false;
		}
		else
		{
			// Whitespace-only text passes the length check, but it trims to nothing and fails to
			// parse here.
			JSONArray loJSONArray = new JSONArray(result.trim());
			JSONObject catObject = loJSONArray.getJSONObject(0);
			try 
			{
				SingleSentNoteInfo.setSentNoteID( catObject.getString("SentNoteID"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentNoteInfo.setNoteID( catObject.getString("NoteID"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentNoteInfo.setNoteText( catObject.getString("NoteText"));
			} 
			catch (Exception e) {}			
			try 
			{
				SingleSentNoteInfo.setSentWith( catObject.getString("SentWith"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentNoteInfo.setRecipient( catObject.getString("Recipient"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentNoteInfo.setRecipientEmail( catObject.getString("RecipientEmail"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleSentNoteInfo.setSentTime( catObject.getString("SentTime"));
			} 
			catch (Exception e) {}
			
			bool = true;
		}
		return bool;
	}
}
