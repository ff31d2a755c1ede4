/*
 * Wraps a full-screen translucent Dialog with no title that shows custom_progress_dialog. dismis
 * uses cancel, which also fires any cancel listener.
 */
package com.norvezo.berry.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.norvezo.berry.R;

public class BusyDialog {
	private Dialog dialog;

	
	/**
	 * @param isCancelable	set progress dialog cancellable 
	 */
	public BusyDialog(Context c,boolean isCancelable) {

		dialog = new Dialog(c, android.R.style.Theme_Translucent);
		// The no-title feature must be requested before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progress_dialog);
		dialog.setCancelable(isCancelable);
	}

	public void show() {
		dialog.show();
	}

	public void dismis() {
		dialog.cancel();
	}
}
