/*
 * Reads a reply whose data array lists photos and records how many there are, as the photo number
 * of a FacebookPhoto added to AllFacebookPhoto. The individual photos themselves are not stored.
 */
package com.norvezo.berry.parser;

import android.content.Context;

import com.norvezo.berry.holder.AllFacebookPhoto;
import com.norvezo.berry.model.FacebookPhoto;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPhotoParser {

	public static boolean connect(Context con, String results)
			throws JSONException, IOException {
		boolean ok = true;
		if (results.length() < 1) {
			return false;
		} else {
			// This parser does not clear AllFacebookPhoto, so its entries are added after whatever
			// the holder already contains.
			JSONObject jsonObject1 = new JSONObject(results);
			JSONArray jsonArray = jsonObject1.getJSONArray("data");

			FacebookPhoto facebookPhoto = new FacebookPhoto();
			// The stored number is the length of the data array; for example, a reply listing five
			// photos stores 5.
			facebookPhoto.setPhotoNum(jsonArray.length());
			AllFacebookPhoto.setFacebookPhoto(facebookPhoto);

			FacebookPhoto facebookPhoto1 = new FacebookPhoto();
			facebookPhoto1.setPhotoNum(12);
			AllFacebookPhoto.setFacebookPhoto(facebookPhoto1);

		}
		return ok;

	}

}
