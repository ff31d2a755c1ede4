/*
 * Opens mail and SMS compose screens through ACTION_SENDTO intents, with the body passed in
 * EXTRA_TEXT or sms_body. It also reads the device's ANDROID_ID.
 */
package com.norvezo.berry.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AndroidUtils {

	public static void sendMailIntent(Context c) {
		sendMail(c, AppConstant.contactEmail, AppConstant.mailBody);
	}

	public static void sendMailIntent(Context c, String body) {
		// The empty address leaves the mailto: URI with no recipient for the user to fill in.
		sendMail(c, "", body);
	}

	private static void sendMail(Context c, String to, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// startActivity throws ActivityNotFoundException when no installed app handles the URI;
		// nothing in this class catches it.
		c.startActivity(intent);
	}

	public static void sendSmsIntent(Context c, String body) {
		// smsto: with no number lets the user pick the recipient.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", body);
		c.startActivity(intent);
	}

	/**
	 * The hex ANDROID_ID; the default device token when the device has none.
	 */
	public static String getDeviceID(Context c) {
		String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null || id.length() == 0 ? AppConstant.deviceToken : id;
	}
}
