/*
 * Reads the first object of a JSON array of events into SingleEventInfo's static setters, after
 * calling resetInfo. It returns true once that object is found, whatever fields it carries.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.model.SingleEventInfo;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleEventParser {

	public static boolean connect(String result) throws JSONException, IOException
	{
		boolean bool = false;
		SingleEventInfo.resetInfo();
		if (result.length() < 1)
		{
			bool = false;
		}
		else
		{
			// The length check runs on the untrimmed text, so whitespace-only input passes it and
			// then throws JSONException here, as "[]" does at getJSONObject(0).
			JSONArray loJSONArray = new JSONArray(result.trim());
			JSONObject catObject = loJSONArray.getJSONObject(0);
			try 
			{
				SingleEventInfo.setEventID(catObject.getString("EventID"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleEventInfo.setEventTitle(catObject.getString("EventTitle"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleEventInfo.setEventDate(catObject.getString("EventDate"));
			} 
			catch (Exception e) {}
			try 
			{
				// The key here is userEvent with a lowercase u, unlike the other keys.
				SingleEventInfo.setUserEvent(catObject.getString("userEvent"));
			} 
			catch (Exception e) {}				
			try 
			{
				SingleEventInfo.setRecurring(catObject.getString("Recurring"));
			} 
			catch (Exception e) {}
			try 
			{
				SingleEventInfo.setEventNotes(catObject.getString("EventNotes"));
			} 
			catch (Exception e) {}
			bool = true;
		}
		return bool;
		
	}
}
