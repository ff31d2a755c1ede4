/*
 * Turns a JSON array reply into Howheard objects stored in AllHowheard. Each element's three keys
 * are read independently. A missing or unreadable key leaves only that field at Howheard's
 * default, and the element is still added.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.holder.AllHowheard;
import com.norvezo.berry.model.Howheard;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HowheardParsing 
{
	/**
	 * Clears the holder and adds one Howheard per array element. Returns false only for empty input.
	 */
	public static boolean connect(String result) throws JSONException, IOException
	{
		boolean bool = true;
		// The holder is cleared before the empty check, so an empty reply leaves it empty rather
		// than keeping the previous list.
		AllHowheard.removeAll();
		if (result.length() < 1)
		{
			bool = false;
		}
		else
		{
			// A reply that is not a JSON array throws JSONException out of the method after the
			// holder was already cleared.
			JSONArray loJSONArray = new JSONArray(result);
			for (int i = 0; i < loJSONArray.length(); i++) 
			{		
				Howheard categories = new Howheard();
				JSONObject catObject = loJSONArray.getJSONObject(i);
				// getString throws when the key is absent; the empty catch skips just this field.
				try 
				{
					categories.setSuccess( catObject.getString("Success"));
				} catch (Exception e) {}
				try 
				{
					categories.setHowHeardID( catObject.getString("HowHeardID"));
				} catch (Exception e) {}
				try 
				{
					categories.setHowHeardText( catObject.getString("HowHeardText"));
				} catch (Exception e) {}
				AllHowheard.setHowheard(categories);
			}
		}
		return bool;
	}
}
