/*
 * Hides an activity's title bar and makes its window full screen; call it before setContentView,
 * since requestWindowFeature fails after that.
 */
package com.norvezo.berry.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class FullScreen {
	public static void makeFullScreen(Activity con) {
		con.requestWindowFeature(Window.FEATURE_NO_TITLE);
		con.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}
}
