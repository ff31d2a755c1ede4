/*
 * Rebuilds AlliRecognizeSentNotes from a top-level JSON array of sent notes, making one
 * IrecognizeSentNotes per element with its IDs, send time, text, recipient details and SentWith
 * value. The holder is cleared before anything else, so an empty reply, which returns false, also
 * leaves the list empty.
 */
package com.norvezo.berry.parser;

import android.util.Log;

import com.norvezo.berry.holder.AlliRecognizeSentNotes;
import com.norvezo.berry.model.IrecognizeSentNotes;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IrecognizeSentNotesParsing {

	public static boolean jsonParse(String result) throws JSONException,
			IOException {
		boolean ok = true;
		AlliRecognizeSentNotes.removeAll();

		if (result.length() < 1) {

			ok = false;
		} else {

			JSONArray json = new JSONArray(result);


			// Each field is copied in its own try block, so a missing key leaves that field unset
			// and the note is still added.
			for (int i = 0; i < json.length(); ++i) {
				IrecognizeSentNotes category = new IrecognizeSentNotes();
				JSONObject catObject = json.getJSONObject(i);

				try {
					category.setSentNoteID(catObject.getString("SentNoteID"));
					Log.e("SentNoteID", category.getSentNoteID());
				} catch (Exception e) {

				}
				try {
					category.setNoteID(catObject.getString("NoteID"));
				} catch (Exception e) {

				}
				try {
					category.setSentTime(catObject.getString("SentTime"));
				} catch (Exception e) {

				}
				try {
					category.setNoteText(catObject.getString("NoteText"));
					Log.e("NoteText", category.getNoteText());
				} catch (Exception e) {

				}
				

				try {
					category.setRecipientEmail(catObject
							.getString("RecipientEmail"));
				} catch (Exception e) {

				}

				try {
					category.setRecipient(catObject.getString("Recipient"));
				} catch (Exception e) {

				}

				try {
					category.setSentWith(catObject.getString("SentWith"));
				} catch (Exception e) {

				}

				AlliRecognizeSentNotes.setSentNotes(category);

			}
		}
		return ok;
	}
}
