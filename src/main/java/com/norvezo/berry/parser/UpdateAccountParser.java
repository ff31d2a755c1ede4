/*
 * Loads eight user account fields from the first object of a JSON array into UpdateAccountInfo's
 * static setters, after calling resetInfo. It returns true once that object is read.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.model.UpdateAccountInfo;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAccountParser 
{
	public static boolean connect(String result) throws JSONException, IOException
	{
		boolean bool = false;
		UpdateAccountInfo.resetInfo();
		// Only zero-length text returns false. Non-array text or "[]" instead throws JSONException
		// from the next two lines, after resetInfo has already run.
		if (result.length() < 1)
		{
			bool = false;
		}
		else
		{
			JSONArray loJSONArray = new JSONArray(result);
			JSONObject catObject = loJSONArray.getJSONObject(0);
			try 
			{
				// Each key has its own try, so a response missing UserID still sets the other
				// seven fields and returns true.
				UpdateAccountInfo.setUserID( catObject.getString("UserID"));
			} 
			catch (Exception e) {}
			try 
			{
				UpdateAccountInfo.setUserFirstName( catObject.getString("UserFirstName"));
			} 
			catch (Exception e) {}
			try 
			{
				UpdateAccountInfo.setUserLastName( catObject.getString("UserLastName"));
			} 
			catch (Exception e) {}			
			try 
			{
				UpdateAccountInfo.setUserEmailAddress( catObject.getString("UserEmailAddress"));
			} 
			catch (Exception e) {}
			try 
			{
				UpdateAccountInfo.setUserStreet( catObject.getString("UserStreet"));
			} 
			catch (Exception e) {}
			try 
			{
				UpdateAccountInfo.setUserCity( catObject.getString("UserCity"));
			} 
			catch (Exception e) {}
			try 
			{
				UpdateAccountInfo.setUserState( catObject.getString("UserState"));
			} 
			catch (Exception e) {}
			try 
			{
				UpdateAccountInfo.setUserZip( catObject.getString("UserZip"));
			} 
			catch (Exception e) {}
			bool = true;
		}
		return bool;
	}
}
