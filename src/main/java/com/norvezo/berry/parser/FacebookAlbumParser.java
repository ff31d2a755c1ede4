/*
 * Turns a reply whose data array lists albums into FacebookPhoto entries, each with id, name,
 * count and cover_photo, and places them in AllFacebookPhoto in place of what was there. It
 * returns false only for an empty reply.
 */
package com.norvezo.berry.parser;

import android.content.Context;

import com.norvezo.berry.holder.AllFacebookPhoto;
import com.norvezo.berry.model.FacebookPhoto;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAlbumParser {

	public static boolean connect(Context con, String result)
			throws JSONException, IOException {
		boolean ok = true;
		if (result.length() < 1) {
			return false;
		} else {
			JSONObject jsonObject1 = new JSONObject(result);
			// The holder is cleared only after the data array has been found, so a reply without
			// data throws and keeps the previous albums.
			JSONArray jsonArray = jsonObject1.getJSONArray("data");
			AllFacebookPhoto.removeAll();
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject jsonObjectSub = jsonArray.getJSONObject(i);
				FacebookPhoto facebookPhoto = new FacebookPhoto();

				try {
					facebookPhoto.setAlbumId(jsonObjectSub
							.getString("id"));
				} catch (Exception e) {
					
				}
				try {
					facebookPhoto.setName(jsonObjectSub.getString("name"));
				} catch (Exception e) {
					
				}
				// A missing count is stored as "0" instead of staying unset. It is the only field
				// here that gets a fallback value.
				try {
					facebookPhoto
							.setCount(jsonObjectSub.getString("count"));
				} catch (Exception e) {
					facebookPhoto.setCount("0");
				}
				try {
					facebookPhoto.setCoverPhoto(jsonObjectSub.getString("cover_photo"));
				} catch (Exception e) {
					
				}
				// Albums are added through setFacebookPhoto into AllFacebookPhoto, the same holder
				// that FacebookPhotoParser appends to.
				AllFacebookPhoto.setFacebookPhoto(facebookPhoto);
			}

		}
		return ok;

	}
}
