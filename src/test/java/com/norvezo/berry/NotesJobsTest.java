/*
 * Drives the note screens and the sent-notes screens end to end under Robolectric, against the
 * test server that the base class holds in `server`. The tests reach that server both through the
 * app's own HTTPHandler/AllURL requests and by reading its state directly, such as the feed. Most
 * tests sign up a fresh account first, so server-side notes and sent records from other tests
 * don't show up. Screens are reached by clicking from MainActivity onward. Requests finish off the
 * main thread, so each check after an action polls with waitUntil. The helpers tell that a reload
 * or a new alert happened by comparing the ListView's adapter, or the newest AlertDialog, with the
 * one seen before the action.
 */
package com.norvezo.berry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvezo.berry.android.FriendsList;
import com.norvezo.berry.android.MyTwitter;
import com.norvezo.berry.holder.AlliRecognizeSentNotes;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.HTTPHandler;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Write, share and delete notes; Facebook from the menu; sent notes and their details. */
public class NotesJobsTest extends JobTestBase {

	@Test
	public void writeAddAndDeleteOwnNote() throws Exception {
		signUpAndLogIn(newEmail());
		SendNoteActivity notes = openNotes();
		ListView list = (ListView) notes.findViewById(R.id.sendnotelist);
		// `stock` counts the notes listed before this user adds any; asking only for at least four
		// keeps the test independent of the exact stock size.
		int stock = list.getAdapter().getCount();
		assertTrue(stock >= 4);

		clickText(notes, "Add");
		// An empty note is reported by a toast, not an alert, so the alert-based helpers below are
		// not used for it.
		assertEquals("Note is empty...", ShadowToast.getTextOfLatestToast());

		type(notes, R.id.terryberrytextcustomname, "Thanks for the demo & Q+A!");
		// The adapter is captured so reloaded() can wait for a different adapter object; a count
		// read straight after the click could still come from the old one.
		ListAdapter before = list.getAdapter();
		clickText(notes, "Add");
		// No alert has been shown yet in this test, so `null` as the "before" value makes
		// alertAfter return the first alert that appears.
		AlertDialog added = alertAfter(null);
		assertEquals("Success: Your note has been added.", titleAndMessage(added));
		list = reloaded(notes, before);
		assertEquals(stock + 1, list.getAdapter().getCount());
		// find() gives the note's position and row() builds a view for it, whose delete button
		// acts on that note.
		View mine = row(list, find(list, "Thanks for the demo & Q+A!"));

		before = list.getAdapter();
		mine.findViewById(R.id.btnDelete).performClick();
		// Passing the add confirmation as "before" makes alertAfter wait for a newer alert instead
		// of returning the one already read.
		assertEquals("Success: Your note has been deleted.", titleAndMessage(alertAfter(added)));
		list = reloaded(notes, before);
		assertEquals(stock, list.getAdapter().getCount());
		// -1 is find()'s result when no row has that label.
		assertEquals(-1, find(list, "Thanks for the demo & Q+A!"));
	}

	@Test
	public void ownNotesHaveDeleteStockNotesNoneOthersNotesHidden() throws Exception {
		signUpAndLogIn(newEmail());
		// The first account adds a note with a direct request; the second signUpAndLogIn replaces
		// the logged-in user, so that note belongs to someone else.
		HTTPHandler.GetDataFromURL(AllURL.addNote("Someone else's note"));
		signUpAndLogIn(newEmail());
		HTTPHandler.GetDataFromURL(AllURL.addNote("My own note"));
		SendNoteActivity notes = openNotes();
		ListView list = (ListView) notes.findViewById(R.id.sendnotelist);
		assertEquals(-1, find(list, "Someone else's note"));
		// Every row is checked: only the user's own note shows a delete button, and stock notes
		// have it GONE.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View r = row(list, i);
			boolean own = label(r).equals("My own note");
			assertEquals(own ? View.VISIBLE : View.GONE, r.findViewById(R.id.btnDelete).getVisibility());
		}
		assertTrue(find(list, "My own note") >= 0);
	}

	@Test
	public void shareNoteByEmailTextTwitterAndFacebook() throws Exception {
		signUpAndLogIn(newEmail());
		SendNoteActivity notes = openNotes();
		ListView list = (ListView) notes.findViewById(R.id.sendnotelist);
		// Row 0's label is the note text that every share channel must carry.
		View r = row(list, 0);
		String text = label(r);
		View panel = r.findViewById(R.id.shareLayout);
		// The share panel starts hidden, and the Share button makes it visible.
		assertEquals(View.GONE, panel.getVisibility());
		r.findViewById(R.id.btnShare).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("Facebook Twitter Email Text", text(r, R.id.tvFaceBook) + " " + text(r, R.id.tvTwitter) + " "
				+ text(r, R.id.tvEmail) + " " + text(r, R.id.tvText));

		r.findViewById(R.id.tvEmail).performClick();
		// getNextStartedActivity removes the intent it returns, so the SMS check below reads the
		// next one.
		Intent mail = shadowOf(notes).getNextStartedActivity();
		assertEquals("mailto:", mail.getDataString());
		assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
		r.findViewById(R.id.tvText).performClick();
		Intent sms = shadowOf(notes).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertEquals(text, sms.getStringExtra("sms_body"));
		// The e-mail and text shares each leave one sent record on the server, so the list must
		// reach exactly two.
		waitForSent(2);

		r.findViewById(R.id.tvTwitter).performClick();
		MyTwitter twitter = next(notes, MyTwitter.class);
		assertNotNull(withText(twitter.getWindow().getDecorView(), text));
		// waitForSent returns entry 0 of the Date-sorted list, and the check below shows that this
		// is the latest send.
		JSONObject tweeted = waitForSent(3);
		// A Twitter share has an empty Recipient, which leaves the trailing space in "Twitter ".
		assertEquals("Twitter ", tweeted.getString("SentWith") + " " + tweeted.getString("Recipient"));

		// While not logged on to Facebook, the first tap only logs in: it shows a toast and opens
		// no dialog, so lastAlert() stays the same object.
		assertFalse(AppConstant.ISFACEBOOK_LOGGED_ON);
		AlertDialog none = lastAlert();
		r.findViewById(R.id.tvFaceBook).performClick();
		waitForToast("Connected to Facebook as Sam Sample");
		assertTrue(none == lastAlert());
		// `posts` is the feed size before posting, so the new post is found at index `posts`.
		int posts = server.feed().size();
		AlertDialog edit = openFacebookDialog(r);
		edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("Message posted to wall!");
		String[] post = server.feed().get(posts);
		// post[1] holds the wall id and post[2] the text; the own-wall post here and the friend's
		// post below carry different ids.
		assertEquals("100001 " + text, post[1] + " " + post[2]);
		JSONObject fb = waitForSent(4);
		assertEquals("Facebook Sam Sample " + text, fb.getString("SentWith") + " " + fb.getString("Recipient") + " "
				+ fb.getString("NoteText"));

		edit = openFacebookDialog(r);
		((EditText) shadowOf(edit).getView()).setText(" ");
		edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Content cannot be empty", title(alertAfter(edit)));

		edit = openFacebookDialog(r);
		((EditText) shadowOf(edit).getView()).setText("Well done, team!");
		// The neutral button starts the friend picker; the loop below pops each started intent
		// until one targets FriendsList, and any other intents are dropped.
		edit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(notes).getNextStartedActivity();
				return started[0] != null && started[0].getComponent().getClassName().equals(FriendsList.class.getName());
			}
		});
		Intent pick = started[0];
		// Robolectric does not start activities by itself, so FriendsList is launched by hand with
		// the intent the note screen sent.
		FriendsList friends = launch(FriendsList.class, pick);
		ListView names = (ListView) ((ViewGroup) friends.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Ann Example", names.getAdapter().getItem(0));
		names.performItemClick(null, 0, 0);
		// The result is handed back with no data; the recipient check below shows that the item
		// click on the list decides which friend is used.
		shadowOf(notes).receiveResult(pick, Activity.RESULT_OK, null);
		fb = waitForSent(5);
		assertEquals("Facebook Ann Example", fb.getString("SentWith") + " " + fb.getString("Recipient"));
		// The friend's post is the last one in the feed.
		post = server.feed().get(server.feed().size() - 1);
		assertEquals("100002 Well done, team!", post[1] + " " + post[2]);

		// A further e-mail share after the Facebook ones makes the sixth record, again with an
		// empty recipient.
		r.findViewById(R.id.tvEmail).performClick();
		JSONObject mailed = waitForSent(6);
		assertEquals("Email ", mailed.getString("SentWith") + " " + mailed.getString("Recipient"));
	}

	@Test
	public void connectAndDisconnectFacebookFromMenu() throws Exception {
		// The menu's log-in works without an app account, so this test signs up no one.
		SendNoteActivity notes = openNotes();
		shadowOf(notes).clickMenuItem(R.id.mnloginFacebook);
		waitForToast("Connected to Facebook as Sam Sample");
		assertTrue(AppConstant.ISFACEBOOK_LOGGED_ON);
		shadowOf(notes).clickMenuItem(R.id.mnlogoutFacebook);
		waitForToast("Disconnected from Facebook");
		assertFalse(AppConstant.ISFACEBOOK_LOGGED_ON);

		// With the active network set to null the app sees no connection: a new note screen alerts
		// "no Internet", yet the menu's Facebook log-in and log-out still report success by toast.
		shadowOf((ConnectivityManager) notes.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SendNoteActivity offline = launch(SendNoteActivity.class, null);
		assertEquals("no Internet", shadowOf(lastAlert()).getMessage());
		shadowOf(offline).clickMenuItem(R.id.mnloginFacebook);
		waitForToast("Connected to Facebook as Sam Sample");
		shadowOf(offline).clickMenuItem(R.id.mnlogoutFacebook);
		waitForToast("Disconnected from Facebook");
	}

	@Test
	public void sentNotesListExportAndDetails() throws Exception {
		// One sent record gives the sent list exactly one row.
		sendNotes("Facebook", "Amy");
		SentNoteListActivity sent = openSentNotes();
		ListView list = (ListView) sent.findViewById(R.id.sentnotelist);
		assertEquals(1, list.getAdapter().getCount());
		View r = row(list, 0);
		String text = ((TextView) r.findViewById(R.id.row_card_title)).getText().toString();
		// The second line of a row reads "recipient, yyyy-MM-dd HH:mm".
		assertTrue(((TextView) r.findViewById(R.id.row_card_date)).getText().toString().matches("Amy, \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		clickText(sent, "Export now");
		assertTrue(titleAndMessage(alertAfter(null)).startsWith("Acme Sent Notes: Your sent notes and cards have been e-mailed to "));

		// The arrow is tapped with a down/up pair at its centre, given in the row's coordinates;
		// for example, an arrow with left 300 and width 40 gives x = 320.
		View shown = list.getChildAt(0), arrow = shown.findViewById(R.id.listrowarrowbutton);
		float x = arrow.getLeft() + arrow.getWidth() / 2f, y = arrow.getTop() + arrow.getHeight() / 2f;
		shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		shown.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling the main looper runs the click that the touch pair posted.
		shadowOf(Looper.getMainLooper()).idle();
		SentNoteDetailsActivity details = next(sent, SentNoteDetailsActivity.class);
		// Details load asynchronously, so the test waits until the top text equals the row title
		// read earlier.
		waitUntil(textIs(details, R.id.sentenotedetailsterryberryabove, text));
		assertEquals("Amy Facebook", text(details, R.id.sentenotedetailsterryberrysent) + " "
				+ text(details, R.id.sentenotedetailsterryberrysentbyfacebook));
		assertTrue(text(details, R.id.sentenotedetailsterryberrydatesent).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		// After dropConnection() the details request fails: the new details screen stays blank and
		// an error alert follows the export alert.
		dropConnection();
		AlertDialog exported = lastAlert();
		shown.performClick();
		SentNoteDetailsActivity failed = next(sent, SentNoteDetailsActivity.class);
		assertEquals("Error: Something went wrong", titleAndMessage(alertAfter(exported)));
		assertEquals("", text(failed, R.id.sentenotedetailsterryberryabove) + text(failed, R.id.sentenotedetailsterryberrysent));
		// The first details screen is still usable, and its similar-card button opens the
		// note-sending screen.
		click(details, R.id.sentenotedetailsterryberrysimilarcard);
		SendNoteActivity similar = next(details, SendNoteActivity.class);
		assertEquals("Send Note", text(similar, R.id.terryberrytextsendnote));
	}

	@Test
	public void sentNotesSearchAndTabs() throws Exception {
		// Arguments come in (SentWith, Recipient) pairs; the Email and Sms sends have empty
		// recipients.
		sendNotes("Facebook", "Zed", "Email", "", "Sms", "", "Facebook", "Amy");
		SentNoteListActivity sent = openSentNotes();
		ListView list = (ListView) sent.findViewById(R.id.sentnotelist);
		assertEquals(4, list.getAdapter().getCount());

		// Search with an empty box only alerts; `before` keeps that alert for the identity check
		// further down.
		clickText(sent, "Search");
		AlertDialog before = alertAfter(null);
		assertEquals("Search: Please write your search text", titleAndMessage(before));
		ListAdapter a = list.getAdapter();
		// Sorting by name puts the two empty recipients at positions 0 and 1, then Amy, then Zed.
		click(sent, R.id.ecardsterryberrybyname);
		list = reloaded(sent, a);
		assertEquals("Amy", recipient(list, 2));
		assertEquals("Zed", recipient(list, 3));

		// The lower-case query still matches "Zed", so the search ignores case.
		type(sent, R.id.ecardsterryberrysearchbox, "zed");
		a = list.getAdapter();
		click(sent, R.id.ecardsterryberrysearch);
		list = reloaded(sent, a);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Zed", recipient(list, 0));

		a = list.getAdapter();
		// View all leaves one row listed while the box still holds "zed", and it raises no new
		// alert.
		click(sent, R.id.ecardsterryberryviewall);
		list = reloaded(sent, a);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(before == lastAlert());

		type(sent, R.id.ecardsterryberrysearchbox, "nobody");
		a = list.getAdapter();
		click(sent, R.id.ecardsterryberrysearch);
		// The row still shown is tapped while the search runs, once it has had time to end.
		for (int i = 0; i < 100 && !AlliRecognizeSentNotes.getAllSentNotes().isEmpty(); i++)
			Thread.sleep(20);
		list.getChildAt(0).performClick();
		assertEquals(SentNoteDetailsActivity.class.getName(), shadowOf(sent).getNextStartedActivity().getComponent().getClassName());
		// Once the "nobody" search has returned, the list is rebuilt with no rows.
		assertEquals(0, reloaded(sent, a).getAdapter().getCount());
	}

	// ---- helpers

	private SendNoteActivity openNotes() throws Exception {
		// Goes home, then Recognition Center, then Send Note, as a user would.
		MainActivity home = launch(MainActivity.class, null);
		click(home, R.id.btnRecognitionCenter);
		RecogntionCenterActivity center = next(home, RecogntionCenterActivity.class);
		clickText(center, "Send Note");
		SendNoteActivity notes = next(center, SendNoteActivity.class);
		// `null` as the previous adapter makes reloaded() return as soon as the first adapter is
		// set.
		reloaded(notes, null);
		return notes;
	}

	/** Logs in a new user who has sent the first stock note once per (SentWith, Recipient) pair. */
	private void sendNotes(String... withAndRecipient) throws Exception {
		signUpAndLogIn(newEmail());
		// The first note of the notes list is the one that is sent.
		String id = new JSONArray(HTTPHandler.GetDataFromURL(AllURL.notes())).getJSONObject(0).getString("NoteID");
		// Reads the arguments two at a time, so an even count is expected.
		for (int i = 0; i < withAndRecipient.length; i += 2)
			HTTPHandler.GetDataFromURL(AllURL.sendNoteToServer(id, withAndRecipient[i], withAndRecipient[i + 1]));
	}

	/**
	 * Goes home, then My iRecognize, then Sent Notes, and waits for the first adapter.
	 */
	private SentNoteListActivity openSentNotes() throws Exception {
		MainActivity home = launch(MainActivity.class, null);
		click(home, R.id.btnMyiRecognition);
		MyiRecognizeActivity my = next(home, MyiRecognizeActivity.class);
		clickText(my, "Sent Notes");
		SentNoteListActivity sent = next(my, SentNoteListActivity.class);
		reloaded(sent, null);
		return sent;
	}

	private AlertDialog openFacebookDialog(View row) throws Exception {
		AlertDialog d = lastAlert();
		row.findViewById(R.id.tvFaceBook).performClick();
		// Java evaluates the left operand first, so the old alert is compared with the new one and
		// `d` ends up holding the new one.
		assertTrue(d != (d = lastAlert()));
		assertEquals("Note content", title(d));
		assertEquals("Post to my wall", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Post to friend's wall", d.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		return d;
	}

	/**
	 * Polls the server's Date-sorted sent list until it holds exactly `n` entries; because the
	 * count must match exactly, each send has to be awaited before the next.
	 */
	private static JSONObject waitForSent(final int n) throws Exception {
		final JSONArray[] sent = new JSONArray[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				sent[0] = new JSONArray(HTTPHandler.GetDataFromURL(AllURL.sentNotes("Date", "")));
				return sent[0].length() == n;
			}
		});
		return sent[0].getJSONObject(0);
	}

	private static ListView reloaded(final Activity a, final ListAdapter before) throws Exception {
		// Any activity that is not the note screen is taken to show the sent-notes list.
		final int id = a instanceof SendNoteActivity ? R.id.sendnotelist : R.id.sentnotelist;
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter now = ((ListView) a.findViewById(id)).getAdapter();
				return now != null && now != before;
			}
		});
		// The list is looked up again so that the caller gets the current view.
		return (ListView) a.findViewById(id);
	}


	/**
	 * Builds a waitUntil condition that holds once the view's text equals `value`.
	 */
	private static Callable<Boolean> textIs(final Activity a, final int id, final String value) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(text(a, id));
			}
		};
	}

	/**
	 * Asks the adapter for a view with nothing to reuse, so it need not be the row shown on
	 * screen; where the shown row matters, the tests use getChildAt instead.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String label(View row) {
		return ((TextView) row.findViewById(R.id.noteLabel)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the part of the date line before the first comma, so an empty recipient gives "".
	 */
	private static String recipient(ListView list, int i) {
		return text(row(list, i), R.id.row_card_date).split(",")[0];
	}

	/**
	 * Builds each row in turn and compares its label; returns -1 when none matches.
	 */
	private static int find(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (label(row(list, i)).equals(text))
				return i;
		return -1;
	}

	/** The newest alert shown, leaving out the progress dialogs. */
	private static AlertDialog lastAlert() {
		// ProgressDialog is a subclass of AlertDialog, so it is excluded by name.
		AlertDialog last = null;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog))
				last = (AlertDialog) d;
		return last;
	}

	/**
	 * Waits by identity until the newest alert is a different object from `before`.
	 */
	private static AlertDialog alertAfter(final AlertDialog before) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lastAlert() != before;
			}
		});
		return lastAlert();
	}

	private static String titleAndMessage(AlertDialog d) {
		return title(d) + ": " + shadowOf(d).getMessage();
	}

	private static String title(AlertDialog d) {
		return shadowOf(d).getTitle().toString();
	}
}
