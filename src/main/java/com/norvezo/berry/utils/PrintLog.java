/*
 * Writes a message to the error log; a null message prints as "null".
 */
package com.norvezo.berry.utils;

import android.util.Log;

public class PrintLog {

	public static void p(String m)
	{
		Log.e("Message is :", ""+m);
	}
}
