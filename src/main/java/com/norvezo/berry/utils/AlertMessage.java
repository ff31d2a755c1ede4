/*
 * Shows a titled alert whose single OK button carries no listener, so tapping it only dismisses.
 */
package com.norvezo.berry.utils;

import android.app.AlertDialog;
import android.content.Context;

public class AlertMessage {

	public static void showMessage(Context ctx, String title, String message) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}
