/*
 * Drives the app from launch: the splash screen has to finish by itself, then the home screen must
 * show its login label with btnSendRecognition visible and btnMyiRecognition gone, and clicking
 * login must open registration, whose how-heard spinner starts with the backend's first entry.
 */
package com.norvezo.berry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import java.util.concurrent.Callable;

import org.junit.Test;

public class StartTest extends JobTestBase {

	@Test
	public void splashLoadsDataAndOpensHome() throws Exception {
		final SplashActivity splash = launch(SplashActivity.class, null);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		MainActivity home = next(splash, MainActivity.class);
		assertEquals("Log In or Register", text(home, R.id.mainLogin));
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnSendRecognition).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.btnMyiRecognition).getVisibility());

		home.findViewById(R.id.mainLogin).performClick();
		LoginRegisterActivity register = next(home, LoginRegisterActivity.class);
		Spinner howHeard = (Spinner) register.findViewById(R.id.registerspinner);
		assertTrue(howHeard.getCount() > 0);
		assertEquals(backendHowHeardFirst(), howHeard.getItemAtPosition(0).toString());
	}

	/**
	 * Reads the expected entry from the backend through the app's own HTTPHandler and AllURL, so
	 * the test follows whatever list the backend holds; an empty list makes getJSONObject(0) throw
	 * and fails the test.
	 */
	private static String backendHowHeardFirst() throws Exception {
		String reply = com.norvezo.berry.utils.HTTPHandler.GetDataFromURL(com.norvezo.berry.utils.AllURL.howHeard());
		return new org.json.JSONArray(reply).getJSONObject(0).getString("HowHeardText");
	}
}
