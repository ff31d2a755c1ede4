/*
 * Turns a JSON object whose data array lists photos into PhotoContainer entries, each holding a
 * picture and a source value, and replaces the contents of AllPhotoContainer with them. It returns
 * false only for an empty reply. Malformed JSON or a missing key reaches the caller as a
 * JSONException.
 */
package com.norvezo.berry.parser;

import android.content.Context;
import android.util.Log;

import com.norvezo.berry.holder.AllPhotoContainer;
import com.norvezo.berry.model.PhotoContainer;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumPhotoParser {

	public static boolean connect(Context con, String results)
			throws JSONException, IOException {
		boolean ok = true;
		if (results.length() < 1) {
			return false;
		} else {						
			JSONObject jsonObject1 = new JSONObject(results);
			JSONArray jsonArray = jsonObject1.getJSONArray("data");
			
			// The holder is emptied only after the data array has been found, so a reply without
			// data throws and keeps the previous photos in place.
			AllPhotoContainer.removeAll();
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject jsonObjectSub = jsonArray.getJSONObject(i);
				PhotoContainer photoContainer = new PhotoContainer();
				// Picture and source are not wrapped in try blocks, so an entry that lacks either
				// key stops the loop, and only the entries before it stay stored.
				photoContainer.setPitures(jsonObjectSub.getString("picture"));
				photoContainer.setSource(jsonObjectSub.getString("source"));
				Log.w("jsonObjectSub.getString",
						""+jsonObjectSub.getString("picture"));
				AllPhotoContainer.setPhoto(photoContainer);
			}

		}
		return ok;

	}
}
