// Stand-in for the old Facebook SDK sample's BaseRequestListener: every callback but onComplete only logs.
package com.norvezo.berry.android;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

	public void onIOException(IOException e) {
		Log.e("Facebook", "request failed", e);
	}

	public void onFileNotFoundException(FileNotFoundException e) {
		Log.e("Facebook", "request failed", e);
	}

	public void onMalformedURLException(MalformedURLException e) {
		Log.e("Facebook", "request failed", e);
	}

	public void onFacebookError(FacebookError e) {
		Log.e("Facebook", "request failed", e);
	}
}
