/*
 * Reads a server status array: isSuccess decides yes or no, and getMessage picks the text to show.
 * Each reads only the first object and swallows every exception.
 */
package com.norvezo.berry.parser;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusParser 
{
	public static boolean isSuccess(String response)
	{
		boolean flag = false;
		try 
		{
			JSONArray jsonArray = new JSONArray(response);
			JSONObject jsonObj = jsonArray.getJSONObject(0);
			String strVal = "";
			try
			{
				// Two key spellings are tried. If neither exists, the second getString throws to
				// the outer catch and the result is false.
				strVal = jsonObj.getString("Successfull");
			}
			catch (Exception e) 
			{
				strVal = jsonObj.getString("Success");
			}
			
			// The test is case-sensitive and matches any substring, so "Yes" and " Yes " give true
			// but "yes" gives false.
			if (strVal.trim().contains("Yes"))
			{
				flag = true;
			}
			else
			{
				flag = false;
			}
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		
		return flag;
	}
	
	public static String getMessage(String response)
	{
		String message = "Response will come from server";
		Log.d("test","response in Get message =============>"+ response);
		try 
		{
			JSONArray jsonArray = new JSONArray(response);
			JSONObject jsonObj = jsonArray.getJSONObject(0);
			// ConfirmationMessage wins over Message, which wins over ErrorMessage. With none of
			// them, or on a parse failure, the default text is returned.
			if (jsonObj.has("ConfirmationMessage")) 
			{
				message = jsonObj.getString("ConfirmationMessage");
			}
			else if (jsonObj.has("Message")) 
			{
				message = jsonObj.getString("Message");
			}
			else if (jsonObj.has("ErrorMessage")) 
			{
				message = jsonObj.getString("ErrorMessage");
			}
		} 
		catch (JSONException e) 
		{
		} 
		catch (Exception e) 
		{
		}
		return message;
	}
}
