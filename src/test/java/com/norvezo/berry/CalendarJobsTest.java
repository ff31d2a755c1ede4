/*
 * Drives the recognition calendar screens under Robolectric against the in-process backend set up
 * by JobTestBase. Each test signs up a fresh account and seeds dates straight through the app's
 * URL builders before opening any screen. A click records a started intent; next or launch then
 * builds the target activity from it, and loaded or waitUntil idle the main looper until the app's
 * background requests post a new list adapter. Rows are compared as "title|date" strings from
 * rows, so order and formatting are checked together. dropConnection and server.baseUrl() switch
 * BaseURL.HTTP off and back on to reach the error alerts.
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
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvezo.berry.android.MyTwitter;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.BaseURL;
import com.norvezo.berry.utils.HTTPHandler;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The recognition calendar (week, dates of a day, my/all dates, search, add, details, edit, delete, share). */
public class CalendarJobsTest extends JobTestBase {

	/**
	 * Full English month name, then the day of month without padding, then the year; list rows,
	 * the day header and the details screen are all expected to show dates in this form.
	 */
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MMMM d yyyy", Locale.ENGLISH);
	/**
	 * Day-number views of the week strip, index 0 for Monday through 6 for Sunday, matching the
	 * DayOfWeek.getValue() - 1 index used below.
	 */
	private static final int[] CELLS = { R.id.recognitioncalendarmainterryberrydateone, R.id.recognitioncalendarmainterryberrydatetwo,
			R.id.recognitioncalendarmainterryberrydatethree, R.id.recognitioncalendarmainterryberrydatefour,
			R.id.recognitioncalendarmainterryberrydatefive, R.id.recognitioncalendarmainterryberrydatesix,
			R.id.recognitioncalendarmainterryberrydateseven };
	/**
	 * Marker images of the seven day cells, in the same Monday-first order; a marker's background
	 * tells whether the day has events, and its parent view is the cell that takes the tap.
	 */
	private static final int[] MARKS = { R.id.recognitioncalendarmainterryberryimageone, R.id.recognitioncalendarmainterryberryimagetwo,
			R.id.recognitioncalendarmainterryberryimagethree, R.id.recognitioncalendarmainterryberryimagefour,
			R.id.recognitioncalendarmainterryberryimagefive, R.id.recognitioncalendarmainterryberryimagesix,
			R.id.recognitioncalendarmainterryberryimageseven };

	/**
	 * Checks the month header, that the strip starts on this week's Monday, that today is marked,
	 * that only marked cells open a day list, and that today's list and the upcoming list start
	 * with the global Recognition day.
	 */
	@Test
	public void weekViewShowsThisWeekAndATappedDayListsItsDates() throws Exception {
		// A new address per test (counter plus nanoTime) keeps own dates from other tests out of
		// the lists.
		signUpAndLogIn(newEmail());
		RecognitonCalendarMainActivity cal = openCalendar();
		// with(DayOfWeek.MONDAY) stays inside the ISO Monday-first week, so on a Sunday it goes
		// back six days.
		LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
		assertEquals(today.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)),
				text(cal, R.id.recognitioncalendarmainterryberrymonthname));
		// getValue runs 1 for Monday to 7 for Sunday, so a Wednesday gives cell 2.
		int todayCell = today.getDayOfWeek().getValue() - 1;
		for (int i = 0; i < 7; i++) {
			assertEquals(String.valueOf(monday.plusDays(i).getDayOfMonth()), text(cal, CELLS[i]));
			// Robolectric's drawable shadow records the resource id the background was inflated
			// from; that id is compared with the selected-date drawable.
			boolean marked = shadowOf(cal.findViewById(MARKS[i]).getBackground()).getCreatedFromResId() == R.drawable.datebuttonelect;
			// Binds only at today's cell: today must be marked, while other days may go either
			// way.
			assertTrue(i != todayCell || marked);
			((View) cal.findViewById(MARKS[i]).getParent()).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own tap.
			Intent day = shadowOf(cal).getNextStartedActivity();
			// A marked cell must start the day list and an unmarked one must start nothing.
			assertEquals(marked, day != null);
			if (i == todayCell) {
				// Only today's intent is launched, since today's date is the one known to carry
				// the global Recognition day event.
				MyDateActivity dates = launch(MyDateActivity.class, day);
				assertEquals(today.format(DAY), text(dates, R.id.mydatesterryberrymydates));
				// A null before accepts the first adapter the screen installs.
				assertTrue(loaded(dates, null).contains("Recognition day|" + today.format(DAY)));
			}
		}
		// The main screen's upcoming list is expected to open with today's global event.
		assertEquals("Recognition day|" + today.format(DAY), rows(upcoming(cal)).get(0));
	}

	/**
	 * Covers own dates against all dates, and the pull-down paging that stops once every event is
	 * loaded.
	 */
	@Test
	public void myDatesListOwnDatesAndAllDatesPageUntilTotalSkips() throws Exception {
		signUpAndLogIn(newEmail());
		RecognitonCalendarMainActivity cal = openCalendar();
		clickText(cal, "My Dates");
		MyDateActivity mine = next(cal, MyDateActivity.class);
		// Opened from the calendar the search bar is hidden; opened from My Calendar it is
		// visible, as the next test checks.
		assertEquals(View.GONE, mine.findViewById(R.id.searchbar).getVisibility());
		// A fresh account has no own dates, so the list shows this alert, titled MY Dates.
		assertEquals("No data found!", nextAlert(null));
		assertEquals("MY Dates", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Twelve own dates, one to twelve days ahead, so the all-dates listing needs more than one
		// page of ten.
		for (int i = 1; i <= 12; i++)
			addDate("Own date " + i, "note " + i, LocalDate.now().plusDays(i), "None");
		// Reads page 1 of all dates directly; its first object carries the totals the paged screen
		// is checked against.
		JSONObject first = new org.json.JSONArray(HTTPHandler.GetDataFromURL(AllURL.allDates(1))).getJSONObject(0);
		int total = first.getInt("TotalEvents");
		assertEquals(2, first.getInt("TotalSkips"));

		clickText(cal, "My Dates");
		// A new My Dates screen now lists all twelve own dates.
		assertEquals(12, loaded(next(cal, MyDateActivity.class), null).size());
		clickText(cal, "All Dates");
		// Built through a controller and kept, so its lifecycle can be driven by hand after
		// visiting the details screen.
		ActivityController<MyDateActivity> screen = Robolectric.buildActivity(MyDateActivity.class, shadowOf(cal).getNextStartedActivity()).setup();
		MyDateActivity all = screen.get();
		assertEquals("ALL Dates", text(all, R.id.mydatesterryberrymydates));
		List<String> page = loaded(all, null);
		// The first load shows one page of ten rows.
		assertEquals(10, page.size());
		pullDown(all);
		// Passing the current adapter makes loaded wait for the one installed after the pull.
		List<String> both = loaded(all, adapter(all));
		// After the pull the list holds every event, with no duplicates, and the first page kept
		// unchanged at the front.
		assertEquals(total, both.size());
		assertEquals(total, new HashSet<String>(both).size());
		assertEquals(page, both.subList(0, 10));
		// Remembered to prove that a pull with nothing left to load installs no new adapter.
		ListAdapter last = adapter(all);
		pullDown(all);
		// The refresh ends at once when all events are already shown.
		assertFalse(((PullToRefreshListView) all.findViewById(R.id.MydateList)).isRefreshing());
		// Idling runs any work the pull posted before the adapter identity is compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(last == adapter(all));

		// Taps the last row, which came from the second page; the part before "|" is its title.
		tap(list(all), both.get(total - 1).split("\\|")[0]);
		// next also removes the details intent so it does not linger for later checks.
		next(all, RecogntionCalenderDetailsActivity.class);
		// Returning from details: the screen reloads and installs a new adapter holding only the
		// first page again, not the two pages shown before.
		screen.pause().stop().restart().start().resume();
		List<String> back = loaded(all, last);
		assertEquals(page, back);
		assertEquals(back.size(), new HashSet<String>(back).size());
	}

	/**
	 * Reaches My Dates from My iRecognition, where the search bar shows, and searches own dates.
	 */
	@Test
	public void myCalendarSearchesMyDates() throws Exception {
		signUpAndLogIn(newEmail());
		// Ann is added first but lies further ahead, so the expected order below shows the list is
		// sorted by date, not by insertion.
		addDate("Ann birthday", "Cake at three", LocalDate.now().plusDays(4), "Yearly");
		addDate("Bob work anniversary", "Ten years", LocalDate.now().plusDays(2), "None");
		MainActivity home = launch(MainActivity.class, null);
		click(home, R.id.btnMyiRecognition);
		MyiRecognizeActivity my = next(home, MyiRecognizeActivity.class);
		clickText(my, "My Calendar");
		MyDateActivity dates = next(my, MyDateActivity.class);
		assertEquals(View.VISIBLE, dates.findViewById(R.id.searchbar).getVisibility());
		assertEquals(Arrays.asList("Bob work anniversary|" + LocalDate.now().plusDays(2).format(DAY),
				"Ann birthday|" + LocalDate.now().plusDays(4).format(DAY)), loaded(dates, null));

		// Matches Ann's note "Cake at three" through different letter case.
		type(dates, R.id.datesearchbox, "CAKE");
		click(dates, R.id.datesearch);
		// Waits for the adapter that replaces the unfiltered one.
		assertEquals(Arrays.asList("Ann birthday|" + LocalDate.now().plusDays(4).format(DAY)), loaded(dates, adapter(dates)));
		type(dates, R.id.datesearchbox, "nothing like this");
		click(dates, R.id.datesearch);
		// A search with no match shows the empty-list alert rather than an empty list.
		assertEquals("No data found!", nextAlert(null));
	}

	/**
	 * Covers the add screen: the date picker's minimum, the check for missing fields, the phone
	 * calendar intent, a failed save and a successful save.
	 */
	@Test
	public void addDateChecksFieldsSavesToMyDatesAndHandsItToThePhoneCalendar() throws Exception {
		signUpAndLogIn(newEmail());
		RecognitonCalendarMainActivity cal = openCalendar();
		clickText(cal, "Add Recognition Date");
		AddRecognitionDateActivity add = next(cal, AddRecognitionDateActivity.class);
		LocalDate today = LocalDate.now(), day = today.plusDays(9);
		// The date field starts at today as year-month-day with no zero padding, so a single-digit
		// month stays one digit.
		assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(), text(add, R.id.addrecognitiondatedate));

		// The framework's DatePicker reads Robolectric's clock (1970) for the time of day; put it at the end of today, as
		// on a phone the picker's time is not before the minimum the activity sets from the real clock.
		SystemClock.setCurrentTimeMillis(today.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1);
		click(add, R.id.addrecognitiondatedate);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker refuses days before today.
		assertEquals(today, LocalDate.ofInstant(Instant.ofEpochMilli(picker.getDatePicker().getMinDate()), ZoneId.systemDefault()));
		// DatePicker months are zero-based, hence the minus one.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the date-set callback run before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth(), text(add, R.id.addrecognitiondatedate));
		((Spinner) add.findViewById(R.id.addrecognitiondateterryberryweekly)).setSelection(2);
		((Spinner) add.findViewById(R.id.addrecognitiondateterryberryweeklybig)).setSelection(3);

		// Latest alert seen so far, so each nextAlert waits for a fresh dialog rather than an old
		// one.
		AlertDialog before = null;
		// Incomplete forms in turn: both fields empty, message empty, title empty.
		for (String[] form : new String[][] { { "", "" }, { "Ann's 5th anniversary", "" }, { "", "Thanks for 5 years & counting" } }) {
			type(add, R.id.addrecognitiondatetitle, form[0]);
			type(add, R.id.addrecognitiondatemessage, form[1]);
			click(add, R.id.addrecognitiondateterryberrysave);
			assertEquals("You must input all fields for this event.", nextAlert(before));
			before = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Terryberry Add To Calendar", shadowOf(before).getTitle());
			// Add to calendar with the same incomplete form must raise another alert and start no
			// activity.
			click(add, R.id.addrecognitiondateterryberryaddtocalender);
			assertTrue(before != ShadowAlertDialog.getLatestAlertDialog());
			before = ShadowAlertDialog.getLatestAlertDialog();
			assertNull(shadowOf(add).getNextStartedActivity());
		}
		// Only the title is set again; the message field still holds the third form's text.
		type(add, R.id.addrecognitiondatetitle, "Ann's 5th anniversary");

		click(add, R.id.addrecognitiondateterryberryaddtocalender);
		// ACTION_EDIT with the event item type hands the event to the phone's calendar app.
		Intent phone = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, phone.getAction());
		assertEquals("vnd.android.cursor.item/event", phone.getType());
		assertEquals("Ann's 5th anniversary", phone.getStringExtra("title"));
		assertEquals("Thanks for 5 years & counting", phone.getStringExtra("description"));
		long begin = phone.getLongExtra("beginTime", 0), end = phone.getLongExtra("endTime", 0);
		// The expected start and span follow from the two spinner selections made above: the start
		// lands three days before the chosen day.
		assertEquals(day.minusDays(3), LocalDate.ofInstant(Instant.ofEpochMilli(begin), ZoneId.systemDefault()));
		// Four days is 4 × 86,400,000 = 345,600,000 ms between begin and end.
		assertEquals(4 * DateUtils.DAY_IN_MILLIS, end - begin);
		assertEquals("FREQ=WEEKLY", phone.getStringExtra("rrule"));
		assertTrue(phone.getBooleanExtra("allDay", false) && phone.getBooleanExtra("hasAlarm", false));

		// While the backend is unreachable, saving shows an error alert and the screen stays open.
		dropConnection();
		click(add, R.id.addrecognitiondateterryberrysave);
		assertEquals("Something went wrong", nextAlert(before));
		before = ShadowAlertDialog.getLatestAlertDialog();
		assertNull(shadowOf(add).getNextStartedActivity());
		assertFalse(add.isFinishing());
		BaseURL.HTTP = server.baseUrl();
		click(add, R.id.addrecognitiondateterryberrysave);
		// The expected message keeps its two spaces exactly as the app shows it.
		assertEquals("This event has been added to your  iRecognize.", nextAlert(before));
		// Confirming the success alert finishes the add screen and starts My Dates.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(add.isFinishing());
		MyDateActivity mine = next(add, MyDateActivity.class);
		assertEquals(Arrays.asList("Ann's 5th anniversary|" + day.format(DAY)), loaded(mine, null));
		// A backend search for part of the message, ampersand included, finds the saved event.
		assertTrue(HTTPHandler.GetDataFromURL(AllURL.searchDates("5 years & counting")).contains("Ann's 5th anniversary"));
	}

	/**
	 * Covers details for the global event and for an own event, then edit, Twitter, note, card,
	 * Facebook posting and delete.
	 */
	@Test
	public void detailsShowEditDeleteOwnDateAndShareIt() throws Exception {
		signUpAndLogIn(newEmail());
		LocalDate day = LocalDate.now().plusDays(6);
		addDate("Dana's promotion", "Toast at noon", day, "Monthly");
		RecognitonCalendarMainActivity cal = openCalendar();

		// The global event shows the generic prompt and no delete button.
		tap(upcoming(cal), "Recognition day");
		RecogntionCalenderDetailsActivity global = details(cal);
		assertEquals("Take a minute to thank someone today.", text(global, R.id.eventdetailssendecard));
		assertEquals(View.GONE, global.findViewById(R.id.eventdeletebutton).getVisibility());

		clickText(cal, "My Dates");
		// Kept as a controller so the list can be paused and resumed after the delete.
		ActivityController<MyDateActivity> mine = Robolectric.buildActivity(MyDateActivity.class, shadowOf(cal).getNextStartedActivity()).setup();
		loaded(mine.get(), null);
		tap(list(mine.get()), "Dana's promotion");
		RecogntionCalenderDetailsActivity own = details(mine.get());
		assertEquals("Dana's promotion", text(own, R.id.eventdetailstitle));
		assertEquals(day.format(DAY), text(own, R.id.eventdetailsdate));
		assertEquals("Toast at noon", text(own, R.id.eventdetailssendecard));
		assertEquals(View.VISIBLE, own.findViewById(R.id.eventdeletebutton).getVisibility());

		// Edit opens the add screen filled from the event, including the Monthly recurrence and
		// the date in the unpadded form.
		clickText(own, "Edit");
		AddRecognitionDateActivity edit = next(own, AddRecognitionDateActivity.class);
		assertEquals("Dana's promotion", text(edit, R.id.addrecognitiondatetitle));
		assertEquals("Toast at noon", text(edit, R.id.addrecognitiondatemessage));
		assertEquals("Monthly", ((Spinner) edit.findViewById(R.id.addrecognitiondateterryberryweekly)).getSelectedItem());
		assertEquals(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth(), text(edit, R.id.addrecognitiondatedate));

		clickText(own, "Twitter");
		MyTwitter tweet = next(own, MyTwitter.class);
		// The tweet text is the title and message joined by a newline.
		assertNotNull(withText(tweet.getWindow().getDecorView(), "Dana's promotion\nToast at noon"));
		clickText(own, "Send Note");
		// Only the target class of the started intent is checked here.
		assertEquals(SendNoteActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
		clickText(own, "Send Card");
		assertEquals(RecogntionCenterActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());

		// Logging out first makes the next Facebook tap connect, with a toast, so the tap after it
		// opens the post dialog.
		shadowOf(own).clickMenuItem(R.id.mnlogoutFacebook);
		waitForToast("Disconnected from Facebook");
		clickText(own, "Facebook");
		waitForToast("Connected to Facebook as Sam Sample");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		clickText(own, "Facebook");
		AlertDialog post = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(post != before);
		assertEquals("Note content", shadowOf(post).getTitle());
		// Feed size before posting; one more entry containing the title must appear.
		int posts = server.feed().size();
		post.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("Message posted to wall!");
		assertEquals(posts + 1, server.feed().size());
		assertTrue(Arrays.toString(server.feed().get(posts)).contains("Dana's promotion"));
		// The menu logout and login pair round-trips the connection through the menu.
		shadowOf(own).clickMenuItem(R.id.mnlogoutFacebook);
		waitForToast("Disconnected from Facebook");
		shadowOf(own).clickMenuItem(R.id.mnloginFacebook);
		waitForToast("Connected to Facebook as Sam Sample");

		before = ShadowAlertDialog.getLatestAlertDialog();
		// Deleting an own event shows a toast and closes the details screen.
		clickText(own, "Delete");
		waitForToast("The event has been deleted.");
		assertTrue(own.isFinishing());
		// Pause and resume make My Dates reload; the list is now empty, so the empty-list alert
		// appears.
		mine.pause().resume();
		assertEquals("No data found!", nextAlert(before));
	}

	/** A failed delete says so and keeps the event; details that fail to load show an error, not the event seen before. */
	@Test
	public void detailsAndDeleteWithoutConnectionShowAnErrorAndDeleteNothing() throws Exception {
		signUpAndLogIn(newEmail());
		addDate("Dana's promotion", "Toast at noon", LocalDate.now().plusDays(6), "None");
		addDate("Eli's first year", "Cake", LocalDate.now().plusDays(8), "None");
		RecognitonCalendarMainActivity cal = openCalendar();
		clickText(cal, "My Dates");
		MyDateActivity mine = next(cal, MyDateActivity.class);
		loaded(mine, null);
		tap(list(mine), "Dana's promotion");
		RecogntionCalenderDetailsActivity dana = details(mine);

		// Delete fails while offline, and the screen must stay open.
		dropConnection();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		clickText(dana, "Delete");
		assertEquals("Something went wrong", nextAlert(before));
		assertFalse(dana.isFinishing());

		before = ShadowAlertDialog.getLatestAlertDialog();
		// A second details screen opened while offline must not show cached data: its title stays
		// empty after the error.
		tap(list(mine), "Eli's first year");
		// next is used instead of details, because details would wait for a title that never
		// comes.
		RecogntionCalenderDetailsActivity eli = next(mine, RecogntionCalenderDetailsActivity.class);
		assertEquals("Something went wrong", nextAlert(before));
		assertEquals("", text(eli, R.id.eventdetailstitle));
		// Back online; whatever alert the delete from the empty screen gives, the screen stays
		// open.
		BaseURL.HTTP = server.baseUrl();
		before = ShadowAlertDialog.getLatestAlertDialog();
		clickText(eli, "Delete");
		nextAlert(before);
		assertFalse(eli.isFinishing());
		// The backend still lists Dana's event, so the failed delete removed nothing.
		assertTrue(HTTPHandler.GetDataFromURL(AllURL.mydates()).contains("Dana's promotion"));
	}

	// ---- helpers

	private static void addDate(String title, String notes, LocalDate date, String recurring) throws Exception {
		// Seeds straight through the backend URL, with the date as unpadded year-month-day; the
		// last argument is passed as given.
		HTTPHandler.GetDataFromURL(AllURL.addCalendar(title, notes, date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth(),
				recurring, "1"));
	}

	private static RecognitonCalendarMainActivity openCalendar() throws Exception {
		MainActivity home = launch(MainActivity.class, null);
		click(home, R.id.btnRecognitionCalendar);
		final RecognitonCalendarMainActivity cal = next(home, RecognitonCalendarMainActivity.class);
		// A filled month name shows the calendar has finished its first load.
		waitUntil(() -> text(cal, R.id.recognitioncalendarmainterryberrymonthname).length() > 0);
		return cal;
	}

	private static RecogntionCalenderDetailsActivity details(Activity from) throws Exception {
		final RecogntionCalenderDetailsActivity d = next(from, RecogntionCalenderDetailsActivity.class);
		// Waits for the details request to fill the title.
		waitUntil(() -> text(d, R.id.eventdetailstitle).length() > 0);
		return d;
	}

	private static ListView upcoming(Activity cal) {
		return (ListView) cal.findViewById(R.id.RecogntionCalenderList);
	}

	private static ListView list(MyDateActivity dates) {
		// The pull-to-refresh widget wraps the ListView that holds the rows.
		return ((PullToRefreshListView) dates.findViewById(R.id.MydateList)).getRefreshableView();
	}

	private static ListAdapter adapter(MyDateActivity dates) {
		return adapter(list(dates));
	}

	private static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		// A list with header or footer views wraps the adapter; unwrapping returns the app's own
		// adapter, whose identity loaded compares.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Waits for the list to get another adapter than before and returns its rows as "title|date". */
	private static List<String> loaded(final MyDateActivity dates, final ListAdapter before) throws Exception {
		// Compared by identity, so an adapter refilled in place does not count as a new load.
		waitUntil(() -> adapter(dates) != null && adapter(dates) != before);
		return rows(list(dates));
	}

	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// A null convertView makes the adapter build a fresh row for each index.
		for (int i = 0; i < adapter(list).getCount(); i++) {
			View row = adapter(list).getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.row_card_title)).getText() + "|" + ((TextView) row.findViewById(R.id.row_card_date)).getText());
		}
		return out;
	}

	private static void tap(ListView list, String title) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).startsWith(title + "|")) {
				// Clicks the row view the adapter builds instead of calling performItemClick, so
				// it reaches a listener set on the row itself.
				adapter(list).getView(i, null, list).performClick();
				return;
			}
		// Fails with the rows present, which shows what was listed instead.
		throw new AssertionError(title + " not in " + rows);
	}

	/** Drags the list down from its top and lets go, as a user pulls to load the next page. */
	private static void pullDown(MyDateActivity dates) {
		View v = dates.findViewById(R.id.MydateList);
		// Event times are offset from one base time: each move at base plus its y, and the release
		// a second after the press.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		// Presses near the top, moves through two points near it, then to the full height, and
		// releases at the bottom.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		for (int y : new int[] { 60, 70, v.getHeight() })
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, v.getHeight(), 0));
	}
}
