/*
 * Checks the resources list, the about page and the path that opens a push notification. The
 * resources and about screens load pages from the test server, and the tests fetch each loaded URL
 * through HTTPHandler to confirm its content. The push tests send the broadcasts the app receives,
 * read the notification it posts, launch OnNotificationClick with the notification's saved intent,
 * and press the dialog's buttons. Between steps they idle the main looper so that broadcast and
 * click handling run.
 */
package com.norvezo.berry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.PersistentUser;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ResourcesAboutPushTest extends JobTestBase {

	@Test
	public void resourcesListOpensAPageWithItsTitle() throws Exception {
		MainActivity home = launch(MainActivity.class, null);
		click(home, R.id.btnRecognitionResource);
		RecognitionResourcesListActivity list = next(home, RecognitionResourcesListActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.resoureselist);
		// Waits until the adapter is set and three rows are laid out; rows 0 and 1 are then read
		// in that order.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getChildCount() == 3;
			}
		});
		assertEquals("Ideas for recognition", ((TextView) rows.getChildAt(0).findViewById(R.id.listrowtextview)).getText().toString());
		assertEquals("Why recognition matters", ((TextView) rows.getChildAt(1).findViewById(R.id.listrowtextview)).getText().toString());
		rows.getChildAt(1).performClick();

		RecognitionResourcesWebActivity page = next(list, RecognitionResourcesWebActivity.class);
		assertEquals("Why recognition matters", text(page, R.id.recognitionresourceswebterryberryrecognitionresources));
		// The WebView's last loaded URL is fetched directly to check the page it points at.
		String url = shadowOf((WebView) page.findViewById(R.id.resurcesdetails)).getLastLoadedUrl();
		assertTrue(HTTPHandler.GetDataFromURL(url).contains("People who feel appreciated stay longer"));
	}

	/** The about.php reply always names the page; a reply without AboutURL ("Something went wrong!") is left to reading. */
	@Test
	public void aboutLoadsThePageAboutPhpNames() throws Exception {
		MainActivity home = launch(MainActivity.class, null);
		click(home, R.id.btnAAboutTerryberry);
		AboutTerryberryActivity about = next(home, AboutTerryberryActivity.class);
		final WebView web = (WebView) about.findViewById(R.id.aboutterryberrywebview);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		});
		// The loaded page is the server's about.html, relative to its base URL.
		assertEquals(server.baseUrl() + "about.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(HTTPHandler.GetDataFromURL(shadowOf(web).getLastLoadedUrl()).contains("helps you recognize the people you work with"));
		// A successful load raises no alert.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void pushWithGeneric1OkReturnsHomeFromTheBackground() throws Exception {
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		// With no running processes reported, Ok treats the app as being in the background: it
		// starts MainActivity with CLEAR_TOP and finishes the screen.
		shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo> emptyList());
		OnNotificationClick screen = openPush("Thank a colleague for their help", "1");
		clickOk();
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(screen.isFinishing());
	}

	/** Generic 0: Ok leads to the Log In screen of the send-card flow when logged out, whose login sends the channel id; to the cards when logged in. */
	@Test
	public void pushWithGeneric0LeadsToLoginThenTheCards() throws Exception {
		final String email = newEmail();
		signUpAndLogIn(email);
		// After logging out, the channel-updated broadcast hands the app a channel id, and idling
		// the looper lets the receiver run; the later login sends that id to the server.
		PersistentUser.logOut(app());
		app().sendBroadcast(new Intent("com.urbanairship.push.CHANNEL_UPDATED").putExtra("channel_id", "ch-4711"));
		shadowOf(Looper.getMainLooper()).idle();

		// Setting cardType to 2 first means the later check for 1 shows that the Ok path set it.
		AppConstant.cardType = 2;
		OnNotificationClick screen = openPush("Recognition day is today", "0");
		clickOk();
		final LoginRegisterActivity login = next(screen, LoginRegisterActivity.class);
		assertEquals("SendCard", login.getIntent().getStringExtra("Flow"));
		type(login, R.id.loginemailaddress, email);
		type(login, R.id.loginpassword, "secret");
		click(login, R.id.terryberrysubmit);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals(1, AppConstant.cardType);
		next(login, SendCardGridActivity.class);
		// The channel reaches the server only after the login, so the test polls the stored user
		// record.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "ch-4711".equals(server.user(email).channel);
			}
		});

		// When logged in, Ok goes straight to the card grid.
		AppConstant.cardType = 2;
		screen = openPush("Send a card today", "0");
		clickOk();
		next(screen, SendCardGridActivity.class);
		assertEquals(1, AppConstant.cardType);

		// Back on the dialog closes the screen as Cancel does
		screen = openPush("Send a card today", "0");
		// Back on the dialog finishes the screen once the looper has run.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Sends the push stand-in's broadcast, checks the notification it posts and opens it. */
	private static OnNotificationClick openPush(String alert, String generic) {
		// Posts the broadcast that the app treats as a received push, carrying the alert text and
		// the generic flag.
		app().sendBroadcast(new Intent("com.urbanairship.push.RECEIVED").putExtra("com.urbanairship.push.ALERT", alert).putExtra("generic", generic));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is read under id 0.
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("Brightleaf", shadowOf(n).getContentTitle().toString());
		assertEquals(alert, shadowOf(n).getContentText().toString());
		// The screen is launched with the intent saved inside the notification's PendingIntent, as
		// tapping the notification would deliver it.
		OnNotificationClick screen = launch(OnNotificationClick.class, shadowOf(n.contentIntent).getSavedIntent());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Appreciate someone today -  send an e-card!", shadowOf(d).getTitle().toString());
		assertEquals(alert, shadowOf(d).getMessage().toString());
		return screen;
	}

	/**
	 * Checks the label on the positive button, then clicks it and idles the looper so that what
	 * the click starts is recorded.
	 */
	private static void clickOk() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ok", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
