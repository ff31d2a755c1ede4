package com.norvezo.berry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.norvezo.berry.parser.MyAccountParser;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.BaseURL;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.PersistentUser;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs the app's screens under Robolectric against the backend replacement of stubs/server, in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

	protected static BackendServer server;
	private static final AtomicInteger users = new AtomicInteger();

	@Before
	public void pointAppAtBackend() throws Exception {
		if (server == null) {
			server = BackendServer.start(0);
		}
		BaseURL.HTTP = server.baseUrl();
		BaseURL.GRAPH = server.graphUrl();
		AppConstant.UserID = "NULL";
	}

	/** Runs the main looper until the condition holds; the app's threads post their results to it. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one asked for, as the phone would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return launch(type, intent);
	}

	/** Waits for an alert dialog newer than the one showing before, and returns its message. */
	protected static String nextAlert(final AlertDialog before) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d != before && d.isShowing();
			}
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
	}

	protected static void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Clicks the shown view that bears this text, as a user taps a labelled button. */
	protected static void clickText(Activity a, String label) {
		View v = withText(a.getWindow().getDecorView(), label);
		assertNotNull("no view " + label, v);
		assertTrue(v.performClick());
	}

	protected static View withText(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Points the app's backend URL at a port where nothing listens, so its next requests fail as on a dropped connection. */
	protected static void dropConnection() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		BaseURL.HTTP = "http://127.0.0.1:" + closed.getLocalPort() + "/apps/app/";
		closed.close();
	}

	protected static String newEmail() {
		return "user" + users.incrementAndGet() + "." + System.nanoTime() + "@example.com";
	}

	/** Registers an account through the app's URLs and keeps the login the way MainActivity's dialog does. */
	protected static String signUpAndLogIn(String email) throws Exception {
		HTTPHandler.GetDataFromURL(AllURL.registerProfile("Ann", "Lee", "5550100", email, "secret",
				"Acme", "Lead", "1 Main St", "Springfield", "IL", "62701", "secret", "Friend"));
		String reply = HTTPHandler.GetDataFromURL(AllURL.login(email, "secret"));
		MyAccountParser.connect(reply);
		android.content.Context c = RuntimeEnvironment.getApplication();
		PersistentUser.setUserid(c, new JSONArray(reply).getJSONObject(0).getString("UserID"));
		PersistentUser.setLogin(c);
		PersistentUser.setUserName(c, email);
		PersistentUser.setPassword(c, "secret");
		PersistentUser.setUserData(c, reply);
		return AppConstant.UserID;
	}
}
