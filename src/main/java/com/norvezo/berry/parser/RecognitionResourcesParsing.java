/*
 * Turns a JSON array reply into RecognitionResources objects stored in AllRecognitionResources.
 * ResourceID, ButtonText and ButtonURL are each read in their own try block. An element missing
 * one of them is still added with only that field unset.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.holder.AllRecognitionResources;
import com.norvezo.berry.model.RecognitionResources;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognitionResourcesParsing 
{
	/**
	 * Clears the holder and adds one RecognitionResources per array element. Returns false only for
	 * empty input.
	 */
	public static boolean connect(String result) throws JSONException, IOException
	{
		boolean bool = true;
		// Cleared first, so an empty reply or a parse failure further down still leaves the holder
		// without the previous entries.
		AllRecognitionResources.removeAll();
		if (result.length() < 1)
		{
			bool = false;
		}
		else
		{
			// Throws JSONException when the text is not an array, and getJSONObject throws when an
			// element is not an object; neither is caught here.
			JSONArray loJSONArray = new JSONArray(result);
			for (int i = 0; i < loJSONArray.length(); i++) 
			{		
				RecognitionResources categories = new RecognitionResources();
				JSONObject catObject = loJSONArray.getJSONObject(i);
				// A missing key makes getString throw; the empty catch drops only that field.
				try 
				{
					categories.setResourceID( catObject.getString("ResourceID"));
				} catch (Exception e) {}
				try 
				{
					categories.setButtonText( catObject.getString("ButtonText"));
				} catch (Exception e) {}
				try 
				{
					categories.setButtonURL( catObject.getString("ButtonURL"));
				} catch (Exception e) {}
				AllRecognitionResources.setRecognitionResources(categories);
			}
		}
		return bool;
	}
}
