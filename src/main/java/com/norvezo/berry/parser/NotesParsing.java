/*
 * Calls AllNotes.removeAll, then builds one Notes per element of the JSON array text and passes
 * each to setNotes in order. It returns false only for empty text.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.holder.AllNotes;
import com.norvezo.berry.model.Notes;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesParsing 
{
	public static boolean connect(String result) throws JSONException, IOException
	{
		boolean bool = true;
		AllNotes.removeAll();
		if (result.length() < 1)
		{
			bool = false;
		}
		else
		{
			// Non-array text throws JSONException, while an element lacking NoteID, NoteText or
			// UserNote is still added without that setter being called.
			JSONArray loJSONArray = new JSONArray(result);
			for (int i = 0; i < loJSONArray.length(); i++) 
			{		
				Notes categories = new Notes();
				JSONObject catObject = loJSONArray.getJSONObject(i);
				try 
				{
					categories.setNoteID( catObject.getString("NoteID"));
				} catch (Exception e) {}
				try 
				{
					categories.setNoteText( catObject.getString("NoteText"));
				} catch (Exception e) {}				
				try 
				{
					categories.setUserNote( catObject.getString("UserNote"));
				} catch (Exception e) {}
				AllNotes.setNotes(categories);
			}
		}
		return bool;
	}
}
