/*
 * Opens MainActivity; if it is already in the task, the activities above it are finished first.
 */
package com.norvezo.berry.utils;

import android.content.Context;
import android.content.Intent;

import com.norvezo.berry.MainActivity;

public class StartHome {

	public static void showHome(Context c)
	{
		Intent in = new Intent(c,MainActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		c.startActivity(in);
	}

}
