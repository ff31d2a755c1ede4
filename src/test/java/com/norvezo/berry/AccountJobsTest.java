/*
 * Robolectric tests that drive the account screens against the Backend replacement held in server.
 * Views are driven by id, and each test checks both the alert text an action raises and the
 * resulting Backend.User fields or PersistentUser state. Most accounts come from register, which
 * calls the app's own register URL directly, so a test starts with a known email whose password is
 * "secret". Alerts are compared as "title: message" strings, and waitUntil polls for work done in
 * the background. Some tests change the static BaseURL.HTTP, AppConstant.cardType or
 * AppConstant.UserID, and restore BaseURL.HTTP wherever a later step needs the server again.
 */
package com.norvezo.berry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import backend.Backend;

import com.norvezo.berry.holder.MyAccountInfo;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.BaseURL;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.PersistentUser;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in (Home dialog, Log In or Register screen), register, forgotten password, log out, exit, my account, contact. */
public class AccountJobsTest extends JobTestBase {

	@Test
	public void logInFromHomeDialog() throws Exception {
		String email = register("Web search");
		// The channel id embeds this test's email, so the later wait can only be satisfied by this
		// login's channel update and not by another test's.
		Intent channel = new Intent("com.urbanairship.push.CHANNEL_UPDATED").putExtra("channel_id", "chan-" + email);
		RuntimeEnvironment.getApplication().sendBroadcast(channel.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
		MainActivity home = launch(MainActivity.class, null);
		// While logged out the My iRecognition button is hidden; the same check after login
		// expects it visible.
		assertEquals(View.GONE, home.findViewById(R.id.btnMyiRecognition).getVisibility());
		// Tapping the calendar button while logged out brings up the login dialog, which is then
		// read back as the latest dialog.
		click(home, R.id.btnRecognitionCalendar);
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.dialogEmail)).setText(email);
		((TextView) d.findViewById(R.id.dialogPassword)).setText("secret");
		assertEquals("Terryberry Login: Logged in successfully!", alertAfterClick(d.findViewById(R.id.dialogLoginSubmit)));
		assertEquals("Logout", text(home, R.id.mainLogin));
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnMyiRecognition).getVisibility());
		final Backend.User u = server.user(email);
		assertEquals(u.id, PersistentUser.igetUserId(home));
		assertTrue(PersistentUser.isLogged(home));
		// The channel reaches the server in the background after login, so the test polls until
		// the stored user's channel equals the broadcast value.
		waitUntil(() -> ("chan-" + email).equals(u.channel));
		// The typed password must not be kept among any of the stored preference values.
		assertFalse(home.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).getAll().containsValue("secret"));

		// a failed login after an earlier one is an error, not the earlier success
		PersistentUser.logOut(home);
		// logOut clears the stored login first, so the final assertFalse shows that the failed
		// attempt did not log the user back in.
		dropConnection();
		click(home, R.id.btnRecognitionCalendar);
		d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.dialogEmail)).setText(email);
		((TextView) d.findViewById(R.id.dialogPassword)).setText("secret");
		assertEquals("Error: Something went wrong", alertAfterClick(d.findViewById(R.id.dialogLoginSubmit)));
		assertFalse(PersistentUser.isLogged(home));
	}

	@Test
	public void loginDialogAndScreenCheckFieldsInOrderAndShowServerError() throws Exception {
		String email = register("Web search");
		MainActivity home = launch(MainActivity.class, null);
		click(home, R.id.btnSendRecognition);
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog and the screen differ only in the malformed-email message and the title used
		// for a wrong password; the other messages are shared.
		checkLoginRules(d.findViewById(R.id.dialogLoginSubmit), d.findViewById(R.id.dialogEmail), d.findViewById(R.id.dialogPassword), email,
				"Please enter valid email address.", "Terryberry Log in");
		// The screen is launched directly with Flow set to Regular and runs through the same four
		// steps as the dialog.
		LoginRegisterActivity screen = launch(LoginRegisterActivity.class, new Intent().putExtra("Flow", "Regular"));
		checkLoginRules(screen.findViewById(R.id.terryberrysubmit), screen.findViewById(R.id.loginemailaddress),
				screen.findViewById(R.id.loginpassword), email, "You should enter valid email address", "Terryberry Login");
		// After all the failed attempts the screen stays open, the user stays logged out and Home
		// still offers Log In or Register.
		assertFalse(screen.isFinishing());
		assertFalse(PersistentUser.isLogged(home));
		assertEquals("Log In or Register", text(home, R.id.mainLogin));
	}

	@Test
	public void logInOnLoginOrRegisterScreen() throws Exception {
		String email = register("Web search");
		// Home is built through a controller so it can be paused while the login screen is on top
		// and resumed afterwards; the Logout text is only checked after that resume.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		click(c.get(), R.id.mainLogin);
		final LoginRegisterActivity screen = next(c.get(), LoginRegisterActivity.class);
		c.pause();
		logIn(screen, email);
		waitUntil(screen::isFinishing);
		assertEquals("Login successfully", ShadowToast.getTextOfLatestToast());
		// In the regular flow a successful login only finishes the screen and starts no other
		// activity.
		assertNull(shadowOf(screen).getNextStartedActivity());
		c.resume();
		assertEquals("Logout", text(c.get(), R.id.mainLogin));
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.btnMyiRecognition).getVisibility());

		// from the push dialog: after login the e-card grid opens
		PersistentUser.logOut(screen);
		// cardType is set to 2 first, so the final check that it is 1 proves the SendCard flow
		// sets it.
		AppConstant.cardType = 2;
		final LoginRegisterActivity push = launch(LoginRegisterActivity.class, new Intent().putExtra("Flow", "SendCard"));
		logIn(push, email);
		waitUntil(push::isFinishing);
		// In the SendCard flow the screen starts SendCardGridActivity as it finishes.
		assertEquals(SendCardGridActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, AppConstant.cardType);
	}

	@Test
	public void registerOnLoginOrRegisterScreenThenLogIn() throws Exception {
		MainActivity home = splashToHome();
		click(home, R.id.btnSendRecognition);
		click(ShadowDialog.getLatestDialog(), R.id.terryberrydialogregister);
		LoginRegisterActivity screen = next(home, LoginRegisterActivity.class);
		Spinner howHeard = (Spinner) screen.findViewById(R.id.registerspinner);
		// Position 2 of the how-heard spinner must read Trade show; the same index is selected
		// below and must arrive on the server as that text.
		assertEquals("Trade show", howHeard.getItemAtPosition(2));
		String email = newEmail();
		// A password with a space in it checks that the value reaches the server unchanged.
		fillRegister(screen, "Ann", "Lee", email, "pass word", "pass word", "5550123");
		type(screen, R.id.registerCompany, "Acme");
		type(screen, R.id.registerPosition, "Lead");
		type(screen, R.id.registerStreetAddress, "1 Main St");
		type(screen, R.id.registerCity, "Springfield");
		type(screen, R.id.registerState, "IL");
		type(screen, R.id.registerzip, "62701");
		howHeard.setSelection(2);
		assertEquals("Terryberry Register: You are registered!", alertAfterClick(screen, R.id.btnRegisterNewUser));
		Backend.User u = server.user(email);
		// Every field typed into the form, the spinner choice included, must be stored on the
		// server exactly as entered.
		assertEquals(Arrays.asList("Ann", "Lee", "5550123", "pass word", "Acme", "Lead", "1 Main St", "Springfield", "IL", "62701", "Trade show"),
				Arrays.asList(u.first, u.last, u.phone, u.password, u.company, u.position, u.street, u.city, u.state, u.zip, u.heardAbout));
		// Registering alone must not log the user in.
		assertFalse(PersistentUser.isLogged(home));
		type(screen, R.id.loginemailaddress, email);
		type(screen, R.id.loginpassword, "pass word");
		dropConnection();
		assertEquals("Error: Something went wrong", alertAfterClick(screen, R.id.terryberrysubmit));
		assertFalse(PersistentUser.isLogged(home));
		// Pointing BaseURL.HTTP at the server again lets the same submit click succeed without
		// retyping anything.
		BaseURL.HTTP = server.baseUrl();
		click(screen, R.id.terryberrysubmit);
		waitUntil(screen::isFinishing);
		assertTrue(PersistentUser.isLogged(home));
	}

	@Test
	public void registerChecksFieldsInOrderAndRefusesTakenEmail() throws Exception {
		String taken = register("Web search");
		splashToHome();
		LoginRegisterActivity s = launch(LoginRegisterActivity.class, new Intent().putExtra("Flow", "Regular"));
		// Columns are first name, last name, email, password, repeat password and phone, then the
		// expected message. Each row fixes the field the row before complained about, so the rows
		// fix the order of the checks: the phone check comes before the password-mismatch check,
		// and the taken-email reply comes only after every local check passes.
		String[][] steps = { { "", "", "", "", "", "", "You should enter first name" }, { "Ann", "", "", "", "", "", "You should enter last name" },
				{ "Ann", "Lee", "", "", "", "", "You should enter email address" },
				{ "Ann", "Lee", "ann.example.com", "", "", "", "You should enter valid email address" },
				{ "Ann", "Lee", "ann@example.com", "", "", "", "You should enter password" },
				{ "Ann", "Lee", "ann@example.com", "a", "", "", "You should enter repeat password" },
				{ "Ann", "Lee", "ann@example.com", "a", "b", "", "You should enter  phone number" },
				{ "Ann", "Lee", "ann@example.com", "a", "b", "555", "Both passwords need to be same." },
				{ "Ann", "Lee", taken, "a", "a", "555", "This e-mail address is already registered." } };
		for (String[] f : steps) {
			fillRegister(s, f[0], f[1], f[2], f[3], f[4], f[5]);
			assertEquals("Terryberry Register: " + f[6], alertAfterClick(s, R.id.btnRegisterNewUser));
		}
		// The refused registration must leave the existing account's password as it was.
		assertEquals("secret", server.user(taken).password);
		dropConnection();
		fillRegister(s, "Ann", "Lee", newEmail(), "a", "a", "555");
		assertEquals("Error: Something went wrong", alertAfterClick(s, R.id.btnRegisterNewUser));
	}

	@Test
	public void resetForgottenPasswordFromDialogLinkAndScreenLink() throws Exception {
		String email = register("Web search");
		MainActivity home = launch(MainActivity.class, null);
		click(home, R.id.btnSendRecognition);
		click(ShadowDialog.getLatestDialog(), R.id.terryberryforgetpassword);
		ForgetPasswordActivity f = next(home, ForgetPasswordActivity.class);
		type(f, R.id.terryberryemailaddress, email);
		assertEquals("Your password has been emailed to:: " + email, alertAfterClick(f, R.id.forgotpasswordterryberrysubmit));
		// The newest message in the server's outbox must be addressed to the entered email.
		assertTrue(server.outbox().get(server.outbox().size() - 1).startsWith("To: " + email));

		LoginRegisterActivity screen = launch(LoginRegisterActivity.class, new Intent().putExtra("Flow", "Regular"));
		click(screen, R.id.RegisterforgetPassword);
		f = next(screen, ForgetPasswordActivity.class);
		String fail = "Teryberry Forgot Password: ";
		assertEquals(fail + "Type your email address or phone number.", alertAfterClick(f, R.id.forgotpasswordterryberrysubmit));
		type(f, R.id.terryberryemailaddress, "ann.example.com");
		// A malformed email is refused even when a valid phone number is also filled in; clearing
		// the email afterwards lets the phone alone find the account.
		type(f, R.id.terryberryphone, server.user(email).phone);
		assertEquals(fail + "Please enter a valid email  address.", alertAfterClick(f, R.id.forgotpasswordterryberrysubmit));
		type(f, R.id.terryberryemailaddress, "");
		assertEquals("Your password has been emailed to:: " + email, alertAfterClick(f, R.id.forgotpasswordterryberrysubmit));
		// Prefixing "nobody" gives an address that no registered account has.
		type(f, R.id.terryberryemailaddress, "nobody" + email);
		assertEquals(fail + "No account found for that e-mail address or phone number.", alertAfterClick(f, R.id.forgotpasswordterryberrysubmit));
		type(f, R.id.terryberryemailaddress, email);
		dropConnection();
		assertEquals("Error: Something went wrong", alertAfterClick(f, R.id.forgotpasswordterryberrysubmit));
	}

	@Test
	public void logOutFromHome() throws Exception {
		String email = newEmail();
		signUpAndLogIn(email);
		// signUpAndLogIn must leave the device token stored as the user's udid; a completed logout
		// at the end resets it to "".
		assertEquals(AppConstant.deviceToken, server.user(email).udid);
		MainActivity home = launch(MainActivity.class, null);
		assertEquals("Logout", text(home, R.id.mainLogin));
		click(home, R.id.mainLogin);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Terryberry Log Out?", shadowOf(ask).getTitle());
		// The positive button is labelled No, so pressing it must keep the user logged in; the
		// negative button is the one that confirms.
		assertEquals("No", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Logout", text(home, R.id.mainLogin));

		// server out of reach: the reply is null, the user stays logged in
		BaseURL.HTTP = "http://127.0.0.1:1/apps/app/";
		click(home, R.id.mainLogin);
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The latest dialog after confirming is the busy dialog; the test waits for it to close
		// before checking that nothing changed.
		final Dialog busy = ShadowDialog.getLatestDialog();
		waitUntil(() -> !busy.isShowing());
		assertEquals("Logout", text(home, R.id.mainLogin));
		BaseURL.HTTP = server.baseUrl();
		click(home, R.id.mainLogin);
		// The next click shows the same AlertDialog object again, so its negative button can be
		// used without looking it up anew.
		assertTrue(ask.isShowing());
		assertEquals("Terryberry Log Out: You have been logged out", alertAfterClick(ask.getButton(AlertDialog.BUTTON_NEGATIVE)));
		assertEquals("Log In or Register", text(home, R.id.mainLogin));
		assertEquals(View.GONE, home.findViewById(R.id.btnMyiRecognition).getVisibility());
		assertFalse(PersistentUser.isLogged(home));
		assertEquals("", server.user(email).udid);
	}

	@Test
	public void backOnHomeAsksToExitAndStayKeepsHome() throws Exception {
		MainActivity home = launch(MainActivity.class, null);
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit app?", shadowOf(exit).getTitle());
		// The exit prompt is a list dialog rather than buttons; item 0 is the choice to stay.
		assertEquals(Arrays.asList("Stay in App.", "Exit."), Arrays.asList(shadowOf(exit).getItems()));
		shadowOf(exit).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing to stay must close the prompt and leave Home running.
		assertFalse(home.isFinishing());
		assertFalse(exit.isShowing());
	}

	@Test
	public void myAccountShowsAndUpdatesProfileThatHomeAndSendScreenReadAfterRestart() throws Exception {
		String email = register("Trade show");
		signUpAndLogIn(email); // its register call fails (taken); the login is kept as the dialog keeps it
		MainActivity home = splashToHome();
		click(home, R.id.btnMyiRecognition);
		MyiRecognizeActivity my = next(home, MyiRecognizeActivity.class);
		clickText(my, "My Account");
		final MyAccountActivity acc = next(my, MyAccountActivity.class);
		// The account form is filled from the server in the background; the zip being the last
		// field checked, a non-empty zip is taken as the sign that filling has finished.
		waitUntil(() -> text(acc, R.id.registerzip).length() > 0);
		int[] ids = { R.id.ragisterfirstname, R.id.registerlastname, R.id.registeremailaddress, R.id.registerphone, R.id.registerCompany,
				R.id.registerPosition, R.id.registerStreetAddress, R.id.registerCity, R.id.registerState, R.id.registerzip };
		String[] shown = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			shown[i] = text(acc, ids[i]);
		Backend.User u = server.user(email);
		assertEquals(Arrays.asList(u.first, u.last, u.email, u.phone, u.company, u.position, u.street, u.city, u.state, u.zip), Arrays.asList(shown));
		Spinner howHeard = (Spinner) acc.findViewById(R.id.accountupdatespinner);
		// The stored how-heard text must select the matching spinner entry, not just the first
		// one.
		assertEquals("Trade show", howHeard.getSelectedItem());

		type(acc, R.id.ragisterfirstname, "Anna Maria");
		type(acc, R.id.registerCity, "New Town");
		// The ampersand in AT&T checks that the value survives the update request instead of
		// splitting its query.
		type(acc, R.id.registerCompany, "AT&T");
		howHeard.setSelection(1);
		assertEquals("Terryberry My Account: Account updated", alertAfterClick(acc, R.id.terryberryregistersubmit));
		// The update changes only what was typed or selected; the password on the server stays
		// "secret".
		assertEquals(Arrays.asList("Anna Maria", "New Town", "AT&T", "A colleague", "secret"),
				Arrays.asList(u.first, u.city, u.company, u.heardAbout, u.password));
		dropConnection();
		assertEquals("Error: Something went wrong", alertAfterClick(acc, R.id.terryberryregistersubmit));
		BaseURL.HTTP = server.baseUrl();

		// restart: memory is gone, the stored profile is read again
		MyAccountInfo.resetInfo();
		// Clearing MyAccountInfo and setting UserID to the string "NULL" empties the in-memory
		// state, so splashToHome must load the user id again for the next assertion to pass.
		AppConstant.UserID = "NULL";
		home = splashToHome();
		assertEquals(u.id, AppConstant.UserID);
		click(home, R.id.btnSendRecognition);
		RecogntionCenterActivity center = next(home, RecogntionCenterActivity.class);
		clickText(center, "Send eCard");
		final SendCardGridActivity grid = next(center, SendCardGridActivity.class);
		final android.widget.GridView cells = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) grid
				.findViewById(R.id.sendcardgridterryberrygrig)).getRefreshableView();
		// The grid loads in the background; the test waits for at least two cards so that position
		// 1 exists before it is clicked.
		waitUntil(() -> cells.getAdapter() != null && cells.getAdapter().getCount() > 1);
		cells.performItemClick(null, 1, 1);
		SendeCardActivity send = next(grid, SendeCardActivity.class);
		// The send screen shows the updated first name joined with the unchanged last name, and
		// the updated city, after the restart.
		assertEquals("Anna Maria Lee", text(send, R.id.sendecardtextsendername));
		assertEquals(email, text(send, R.id.sendecardtextsenderemail));
		assertEquals("New Town", text(send, R.id.sendecardtextcity));
	}

	@Test
	public void contactLinksOpenMailToContactAddress() throws Exception {
		signUpAndLogIn(newEmail());
		// Each row holds an activity class and the id of that screen's contact link.
		Object[][] screens = { { LoginRegisterActivity.class, R.id.terryberrytextcontact },
				{ ForgetPasswordActivity.class, R.id.forgotpasswordterryberrycontact }, { MyiRecognizeActivity.class, R.id.myirecognizeterryberrycontact },
				{ MyAccountActivity.class, R.id.terryberrytextcontact } };
		for (Object[] s : screens) {
			@SuppressWarnings("unchecked")
			Activity a = launch((Class<Activity>) s[0], new Intent().putExtra("Flow", "Regular"));
			// Only My Account shows a busy dialog while fetching; for the other screens the latest
			// dialog may be null or already closed, and the wait accepts either.
			final Dialog busy = ShadowDialog.getLatestDialog(); // My Account's fetch
			waitUntil(() -> busy == null || !busy.isShowing());
			click(a, (Integer) s[1]);
			Intent mail = shadowOf(a).getNextStartedActivity();
			// The activity class is used as the assertion message, so a failure names the screen
			// that started no mail intent.
			assertNotNull(s[0].toString(), mail);
			assertEquals(Intent.ACTION_SENDTO, mail.getAction());
			assertEquals(Uri.parse("mailto:" + AppConstant.contactEmail), mail.getData());
			assertEquals(AppConstant.mailBody, mail.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	// ---- helpers

	/** Registers an account through the app's URL, as the register form sends it, with a phone of its own. */
	private static String register(String howHeard) throws Exception {
		String email = newEmail();
		// System.nanoTime() as the phone number makes it differ between calls; the
		// forgotten-password test looks an account up by that phone.
		HTTPHandler.GetDataFromURL(AllURL.registerProfile("Ann", "Lee", String.valueOf(System.nanoTime()), email, "secret", "Acme", "Lead",
				"1 Main St", "Springfield", "IL", "62701", "secret", howHeard));
		return email;
	}

	private static MainActivity splashToHome() throws Exception {
		final SplashActivity splash = launch(SplashActivity.class, null);
		// Waits for the splash to finish, then takes the MainActivity it started.
		waitUntil(splash::isFinishing);
		return next(splash, MainActivity.class);
	}

	private static void logIn(Activity screen, String email) {
		type(screen, R.id.loginemailaddress, email);
		type(screen, R.id.loginpassword, "secret");
		click(screen, R.id.terryberrysubmit);
	}

	/** Empty email, malformed email, empty password (each with the later fields empty too), then a wrong password. */
	private static void checkLoginRules(View submit, View email, View password, String account, String malformed, String failTitle)
			throws Exception {
		// The wrong-password row uses the caller's title, because the dialog and the screen title
		// that failure differently.
		String[][] steps = { { "", "", "Terryberry Login: Please enter your email address." },
				{ "ann.example.com", "", "Terryberry Login: " + malformed }, { account, "", "Terryberry Login: Please enter your password" },
				{ account, "wrong", failTitle + ": Invalid e-mail address or password." } };
		for (String[] s : steps) {
			((TextView) email).setText(s[0]);
			((TextView) password).setText(s[1]);
			assertEquals(s[2], alertAfterClick(submit));
		}
	}

	private static void fillRegister(Activity s, String first, String last, String email, String password, String repeat, String phone) {
		type(s, R.id.ragisterfirstname, first);
		type(s, R.id.registerlastname, last);
		type(s, R.id.registeremailaddress, email);
		type(s, R.id.registerPassword, password);
		type(s, R.id.registerreenterpassword, repeat);
		type(s, R.id.registerphone, phone);
	}

	private static void click(Dialog d, int id) {
		// performClick returns true only when a click listener ran, so the assertion also catches
		// an id with no handler.
		assertTrue(d.findViewById(id).performClick());
	}

	private static String alertAfterClick(Activity a, int id) throws Exception {
		return alertAfterClick(a.findViewById(id));
	}

	/** Clicks and returns "title: message" of the alert that comes up. */
	private static String alertAfterClick(View v) throws Exception {
		// The alert showing before the click is passed to nextAlert, so an older alert can be told
		// apart from the one this click raises.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(v.performClick());
		String message = nextAlert(before);
		// The title is read from the latest alert's shadow, while the message comes from
		// nextAlert.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle() + ": " + message;
	}
}
