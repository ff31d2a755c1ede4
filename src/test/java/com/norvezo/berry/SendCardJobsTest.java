/*
 * Drives the card screens end to end: the paged card grid, sending eCards and printed cards with
 * preview and confirm, credits, and the failure paths. Sent cards are set up in one of two ways.
 * Tests either click through from openGrid, or call sendDirectly, which fills the static
 * CardHolderInfo and makes the same upload and confirm requests the app uses. CardHolderInfo and
 * AppConstant.cardType are static and shared by the screens and by sendDirectly, so sendDirectly
 * resets the holder before and after each use. Failures are provoked with dropConnection() or by
 * pointing BaseURL.HTTP under "missing/", and each such test sets BaseURL.HTTP back to
 * server.baseUrl() before it expects success again.
 */
package com.norvezo.berry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norvezo.berry.holder.CardHolderInfo;
import com.norvezo.berry.model.Cardinfo;
import com.norvezo.berry.model.SentCard;
import com.norvezo.berry.parser.CardSendParser;
import com.norvezo.berry.simplecropimage.CropImage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.BaseURL;
import com.norvezo.berry.utils.HTTPHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SendCardJobsTest extends JobTestBase {

	/** The grid pages the catalogue until TotalSkips; the personalize card browses the fronts. */
	@Test
	public void gridPagesCatalogueAndPersonalizeBrowsesCards() throws Exception {
		signUpAndLogIn(newEmail());
		MainActivity home = launch(MainActivity.class, null);
		click(home, R.id.btnSendRecognition);
		RecogntionCenterActivity center = next(home, RecogntionCenterActivity.class);
		clickText(center, "Send eCard");
		SendCardGridActivity grid = next(center, SendCardGridActivity.class);
		assertEquals("Send eCard", text(grid, R.id.sendcardgridterryberrysendcards));
		// The catalogue comes in pages of six: 6, then 12, then 14, so the third page holds only
		// the last two cards.
		waitForCells(grid, 6);
		pull(grid);
		waitForCells(grid, 12);
		pull(grid);
		waitForCells(grid, 14);
		// The latest dialog is kept so the test can show that a further pull opens no new loading
		// dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		pull(grid);
		assertSame("a pull past TotalSkips loads nothing", loading, ShadowDialog.getLatestDialog());
		// Position 13 is the last of the fourteen cards.
		assertEquals("Happy holidays", ((Cardinfo) cells(grid).getItemAtPosition(13)).getCardTitle());

		// Card 0 is the personalize card, whose send screen shows the custom-image slot.
		tap(grid, 0);
		final SendeCardActivity send = next(grid, SendeCardActivity.class);
		waitForText(send, R.id.sendecardterryberrytitle, "Personalize with your photo");
		assertEquals(View.VISIBLE, send.findViewById(R.id.customImage).getVisibility());
		// The right arrow moves to the next card front, whose image must then load.
		click(send, R.id.imagepreviewright);
		waitForText(send, R.id.sendecardterryberrytitle, "Thank you");
		waitForImage(send, R.id.sendecardterryberryimage);
	}

	/** An eCard: preview, then send and confirm one draft that is listed only once confirmed. */
	@Test
	public void sendECardWithPreviewAndConfirm() throws Exception {
		String email = newEmail();
		signUpAndLogIn(email);
		SendCardGridActivity grid = openGrid("Send eCard");
		tap(grid, 2);
		SendeCardActivity send = next(grid, SendeCardActivity.class);
		assertEquals("Great job", text(send, R.id.sendecardterryberrytitle));
		assertEquals("Ann Lee", text(send, R.id.sendecardtextsendername));
		assertEquals(email, text(send, R.id.sendecardtextsenderemail));
		// Registers the contacts provider below so the screen can resolve the picked contact.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		click(send, R.id.sendecardterryberryfromcontacts);
		// The picker's result is a contacts URI with id 7; the provider returns its row only when
		// the query's first argument is "7", so the names checked below prove the screen queried
		// by that id.
		shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("Bea Ray", text(send, R.id.sendecardRecipientName));
		assertEquals("bea@example.com", text(send, R.id.sendecardRecipientemail));
		type(send, R.id.sendecardtextmassage, "Thanks for the launch!");

		clickText(send, "Preview");
		PreviewCardActivity preview = awaitNext(send, PreviewCardActivity.class);
		String url = shadowOf((WebView) preview.findViewById(R.id.aboutterryberrywebview)).getLastLoadedUrl();
		assertTrue(url.startsWith(server.baseUrl() + "cards/preview.php?MessageID="));
		// The text after '=' is the MessageID, checked below against the sent card's id.
		String id = url.substring(url.indexOf('=') + 1);
		assertTrue(HTTPHandler.GetDataFromURL(url).contains("Thanks for the launch!"));
		// A preview alone leaves no sent record.
		assertEquals(0, previouslySent().length());
		clickText(preview, "Send Free eCard");

		PrintedConfirmationActivity confirm = awaitNext(send, PrintedConfirmationActivity.class);
		waitForText(confirm, R.id.confirmationterryverryimmediately, "Immediately");
		assertEquals("Bea Ray", text(confirm, R.id.confirmationterryverrygui));
		assertEquals("bea@example.com", text(confirm, R.id.confirmationterryverryemail));
		assertEquals("Thanks for the launch!", text(confirm, R.id.confirmationterryverrythanksforgoing));
		assertEquals("Ann Lee", text(confirm, R.id.confirmationterryverrynamebiplob));
		waitForImage(confirm, R.id.confirmationterryverryphoto);
		waitForImage(confirm, R.id.confirmationterryverryphototwo);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		clickText(confirm, "New Card");
		// New Card asks first; the negative button keeps the confirm screen open.
		assertEquals("All changes made to this card will be lost, do you wish to proceed with a new card?", nextAlert(before));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(confirm.isFinishing());

		clickText(confirm, "Confirm and Send");
		waitUntilFinishing(confirm);
		assertEquals("Your eCard has been sent to bea@example.com.", ShadowToast.getTextOfLatestToast());
		assertTrue(send.isFinishing());
		JSONArray sent = previouslySent();
		assertEquals(1, sent.length());
		// The confirmed card keeps the id that the preview was given.
		assertEquals(id, sent.getJSONObject(0).getString("SentCardID"));
		// The grid screen is still alive behind the others, and its Previously Sent tab now lists
		// the confirmed card.
		clickText(grid, "Previously Sent");
		waitForCells(grid, 1);
		assertEquals("Great job", ((SentCard) cells(grid).getItemAtPosition(0)).getCardTitle());
	}

	/** A printed card: credits shown, fields checked in order, a gallery photo cropped square, preview, send, confirm. */
	@Test
	public void sendPrintedCardChecksFieldsInOrderAndSpendsOneCredit() throws Exception {
		String email = newEmail();
		signUpAndLogIn(email);
		server.user(email).credits = 2;
		SendCardGridActivity grid = openGrid("Send Printed Card");
		tap(grid, 0);
		SendPrintedCardActivity printed = next(grid, SendPrintedCardActivity.class);
		waitForText(printed, R.id.sentprintedcerdterryberrycredit, "2 Available credits");
		waitForText(printed, R.id.sentprintedcardname, "Personalize with your photo");
		assertEquals("Ann Lee", text(printed, R.id.sentprintedcerdterryberrysendername));
		// Each row holds the alert expected from Send (null means Send is not clicked), the field
		// to type into, and the text typed afterwards. The null rows clear the prefilled sender
		// fields so that the next Send reports them missing. For example, typing "ann@" makes the
		// next Send report an invalid address. The final row's alert asks for the back image
		// before the message is typed.
		Object[][] steps = { { "Please enter recipient name.", R.id.sentprintedcerdterryberryname, "Bea Ray" },
				{ "Please enter recipient Street.", R.id.sentprintedcerdreceipientstreetaddress, "2 Oak Ave" },
				{ "Please enter recipient city.", R.id.sentprintedcerdreceipientcity, "Salem" },
				{ "Please enter recipient state.", R.id.sentprintedcerdreceipientstate, "OR" },
				{ "Please enter recipient zip.", R.id.sentprintedcerdreceipientzip, "97301" },
				{ null, R.id.sentprintedcerdterryberrysendername, "" },
				{ "Please enter your name.", R.id.sentprintedcerdterryberrysendername, "Ann Lee" },
				{ null, R.id.sentprintedcerdterryberrysenderemail, "" },
				{ "Please enter your email address.", R.id.sentprintedcerdterryberrysenderemail, "ann@" },
				{ "Email address should be valid!", R.id.sentprintedcerdterryberrysenderemail, email },
				{ "Please select an image from library or camera as \"Back Image\"", R.id.sentprintedcerdterryberrymessage, "Well done" } };
		for (Object[] step : steps) {
			if (step[0] != null) {
				assertEquals(step[0], alertAfter(printed, "Send"));
			}
			type(printed, (Integer) step[1], (String) step[2]);
		}

		click(printed, R.id.customImage);
		// Item 0 of the image-source dialog leads to a picker started for a result, which the next
		// line answers.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		File picked = File.createTempFile("gallery", ".jpg");
		// A blank 400×300 JPEG written to a temporary file is returned as the picked image.
		java.nio.file.Files.write(picked.toPath(), jpeg(400, 300));
		shadowOf(printed).receiveResult(shadowOf(printed).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		// After the pick, the app starts CropImage; the test builds it, saves, and hands its
		// result code and intent back.
		IntentForResult crop = shadowOf(printed).getNextStartedActivityForResult();
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		clickText(cropper, "Save");
		shadowOf(printed).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		ImageView photo = (ImageView) printed.findViewById(R.id.customImage);
		// The 400×300 photo comes back as 300×300, a square of its shorter side.
		assertEquals(300, photo.getDrawable().getIntrinsicWidth());
		assertEquals(300, photo.getDrawable().getIntrinsicHeight());

		clickText(printed, "Preview");
		PreviewCardActivity preview = awaitNext(printed, PreviewCardActivity.class);
		clickText(preview, "Send For 1 Credit");
		PrintedConfirmationActivity confirm = awaitNext(printed, PrintedConfirmationActivity.class);
		waitForText(confirm, R.id.confirmationterryverrygui, "Bea Ray");
		assertEquals("2 Oak Ave\nSalem,OR 97301", text(confirm, R.id.confirmrecipientaddress));
		// The send date reads as a space, a word, a day number and a four-digit year.
		assertTrue(text(confirm, R.id.confirmationterryverryimmediately).matches(" \\w+ \\d+ \\d{4}"));
		clickText(confirm, "Confirm and Send");
		waitUntilFinishing(confirm);
		assertEquals("Your printed card has been ordered. Credits left: 1.", ShadowToast.getTextOfLatestToast());
		// The order spends one of the two credits on the server.
		assertEquals(1, server.user(email).credits);
		assertTrue(printed.isFinishing());
		JSONArray sent = previouslySent();
		assertEquals(1, sent.length());
		String custom = sentCard(sent.getJSONObject(0).getString("SentCardID")).getString("CustomPhoto");
		assertTrue(HTTPHandler.GetDataFromURL(custom).length() > 0);
	}

	/** The Previously Sent tab pages the user's sent cards of this type; one opens on its design and photo,
	 * which is in no image cache yet (as after a fresh start) and is sent again with the card. */
	@Test
	public void previouslySentCardOpensOnItsDesignWithItsPhoto() throws Exception {
		String email = newEmail();
		signUpAndLogIn(email);
		server.user(email).credits = 2;
		// A type 2 card with a photo uses one of the two credits; the printed screen later shows
		// the single credit left.
		sendDirectly("3", 2, jpeg(200, 200));
		for (int i = 0; i < 6; i++) {
			sendDirectly("3", 1, null);
		}
		// Seven type 1 cards are sent in all, so the eCard tab pages 6 and then 7; the card sent
		// last, "10", heads the list.
		sendDirectly("10", 1, jpeg(200, 200));
		SendCardGridActivity grid = openGrid("Send eCard");
		clickText(grid, "Previously Sent");
		waitForCells(grid, 6);
		pull(grid);
		waitForCells(grid, 7);
		assertEquals("Happy birthday", ((SentCard) cells(grid).getItemAtPosition(0)).getCardTitle());
		tap(grid, 0);
		SendeCardActivity send = awaitNext(grid, SendeCardActivity.class);
		waitForText(send, R.id.sendecardterryberrytitle, "Happy birthday");
		// The sent photo must load into the custom-image slot before sending again.
		waitForImage(send, R.id.customImage);
		assertEquals("Ann Lee", text(send, R.id.sendecardtextsendername));
		type(send, R.id.sendecardRecipientemail, "cal@example.com");
		click(send, R.id.sendecardterryberrysentbutton);
		PrintedConfirmationActivity confirm = awaitNext(send, PrintedConfirmationActivity.class);
		waitForText(confirm, R.id.confirmationterryverryemail, "cal@example.com");
		clickText(confirm, "Confirm and Send");
		waitUntilFinishing(confirm);
		// The resend stored a custom photo that can be fetched.
		String resent = sentCard(previouslySent().getJSONObject(0).getString("SentCardID")).getString("CustomPhoto");
		assertTrue(HTTPHandler.GetDataFromURL(resent).length() > 0);

		grid = openGrid("Send Printed Card");
		clickText(grid, "Previously Sent");
		// Only the one type 2 card is listed under the printed tab.
		waitForCells(grid, 1);
		tap(grid, 0);
		SendPrintedCardActivity printed = awaitNext(grid, SendPrintedCardActivity.class);
		waitForText(printed, R.id.sentprintedcardname, "Great job");
		waitForText(printed, R.id.sentprintedcerdterryberrycredit, "1 Available credits");
		waitForImage(printed, R.id.customImage);
		String[] recipient = { "Cal", "1 Elm St", "Salem", "OR", "97301" };
		int[] fields = { R.id.sentprintedcerdterryberryname, R.id.sentprintedcerdreceipientstreetaddress, R.id.sentprintedcerdreceipientcity,
				R.id.sentprintedcerdreceipientstate, R.id.sentprintedcerdreceipientzip };
		for (int i = 0; i < fields.length; i++) {
			type(printed, fields[i], recipient[i]);
		}
		clickText(printed, "Send");
		awaitNext(printed, PrintedConfirmationActivity.class);
	}

	/** Add credits and the credit gate: at 0 every action stops; Add credits opens the page; back, credits are checked again. */
	@Test
	public void addCreditsOpensPageAndPrintedScreenRechecksCredits() throws Exception {
		String email = newEmail();
		// signUpAndLogIn returns the user id, which the credits page URL must carry.
		String userId = signUpAndLogIn(email);
		MyiRecognizeActivity mine = launch(MyiRecognizeActivity.class, null);
		clickText(mine, "Add credits");
		Intent browser = shadowOf(mine).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.baseUrl() + "addcredits.php?UserID=" + userId, browser.getDataString());
		assertTrue(HTTPHandler.GetDataFromURL(browser.getDataString()).contains("Available credits: 0"));

		SendCardGridActivity grid = openGrid("Send Printed Card");
		tap(grid, 2);
		// Built through a controller so the screen can be paused and resumed later.
		ActivityController<SendPrintedCardActivity> screen = Robolectric.buildActivity(SendPrintedCardActivity.class,
				shadowOf(grid).getNextStartedActivity()).setup();
		SendPrintedCardActivity printed = screen.get();
		waitForText(printed, R.id.sentprintedcerdterryberrycredit, "0 Available credits");
		String gate = "You have 0 credit. Please add credits to send printed cards.";
		// At 0 credits, Send, Preview, From Contacts and the right arrow each show the same gate
		// alert.
		assertEquals(gate, alertAfter(printed, "Send"));
		assertEquals(gate, alertAfter(printed, "Preview"));
		assertEquals(gate, alertAfter(printed, "From Contacts"));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(printed, R.id.sentprintedcerdterryberryarrowright);
		assertEquals(gate, nextAlert(before));
		// The gated actions leave the server's credit count at 0.
		assertEquals(0, server.user(email).credits);

		clickText(printed, "Add credits");
		assertEquals(browser.getDataString(), shadowOf(printed).getNextStartedActivity().getDataString());
		// Raising the credits on the server and then pausing and resuming the screen makes it read
		// the count again; Send then moves on to field checks.
		server.user(email).credits = 3;
		screen.pause().resume();
		waitForText(printed, R.id.sentprintedcerdterryberrycredit, "3 Available credits");
		assertEquals("Please enter recipient name.", alertAfter(printed, "Send"));
	}

	/** A pull made offline or whose page fails to load shows an error and that page comes with the next pull; a sent card whose
	 * details fail to load is not opened. */
	@Test
	public void gridPageOrCardThatFailsToLoadIsNotSkippedNorOpened() throws Exception {
		signUpAndLogIn(newEmail());
		// Seven sent eCards give the Previously Sent tab a full first page and one more card.
		for (int i = 0; i < 7; i++) {
			sendDirectly("3", 1, null);
		}
		SendCardGridActivity grid = openGrid("Send eCard");
		// After the two failed pulls the grid still holds 6 cells; the next pull loads cells 6 to
		// 11, and cell 6 is the catalogue's seventh card, so no page was skipped.
		failingPulls(grid, 6);
		pull(grid);
		waitForCells(grid, 12);
		assertEquals("Above and beyond", ((Cardinfo) cells(grid).getItemAtPosition(6)).getCardTitle());

		clickText(grid, "Previously Sent");
		waitForCells(grid, 6);
		failingPulls(grid, 6);
		pull(grid);
		waitForCells(grid, 7);
		// With the connection dropped, tapping a sent card fails to load its details: the tap
		// shows an error and starts no screen.
		dropConnection();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tap(grid, 0);
		assertEquals("Something went wrong", nextAlert(before));
		assertNull(shadowOf(grid).getNextStartedActivity());
	}

	/** A send, preview or confirm whose request fails or whose reply can't be read shows an error and opens no screen as if sent; the card stays. */
	@Test
	public void failedSendPreviewOrConfirmShowsAnErrorAndKeepsTheCard() throws Exception {
		String email = newEmail();
		signUpAndLogIn(email);
		server.user(email).credits = 1;
		CardHolderInfo.resetInfo(); // as the earlier tests' send screens would on their destroy
		SendCardGridActivity grid = openGrid("Send eCard");
		tap(grid, 2);
		SendeCardActivity send = next(grid, SendeCardActivity.class);
		shadowOf(send).getNextStartedActivity(); // the storage permission request
		type(send, R.id.sendecardRecipientemail, "bea@example.com");
		// The send request fails; no confirm screen opens, and the same button works once the base
		// URL is restored.
		dropConnection();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(send, R.id.sendecardterryberrysentbutton);
		assertEquals("Something went wrong", nextAlert(before));
		assertNull(shadowOf(send).getNextStartedActivity());
		BaseURL.HTTP = server.baseUrl();
		click(send, R.id.sendecardterryberrysentbutton);
		PrintedConfirmationActivity confirm = awaitNext(send, PrintedConfirmationActivity.class);
		waitForText(confirm, R.id.confirmationterryverryimmediately, "Immediately");
		// Confirm fails while offline and again when the reply comes from a missing path; neither
		// screen finishes.
		dropConnection();
		assertEquals("Something went wrong", alertAfter(confirm, "Confirm and Send"));
		BaseURL.HTTP = server.baseUrl() + "missing/";
		assertEquals("Something went wrong", alertAfter(confirm, "Confirm and Send"));
		assertFalse(confirm.isFinishing() || send.isFinishing());
		BaseURL.HTTP = server.baseUrl();
		clickText(confirm, "Confirm and Send");
		waitUntilFinishing(confirm);
		assertEquals("Your eCard has been sent to bea@example.com.", ShadowToast.getTextOfLatestToast());

		grid = openGrid("Send Printed Card");
		tap(grid, 2);
		SendPrintedCardActivity printed = next(grid, SendPrintedCardActivity.class);
		waitForText(printed, R.id.sentprintedcerdterryberrycredit, "1 Available credits");
		int[] fields = { R.id.sentprintedcerdterryberryname, R.id.sentprintedcerdreceipientstreetaddress, R.id.sentprintedcerdreceipientcity,
				R.id.sentprintedcerdreceipientstate, R.id.sentprintedcerdreceipientzip };
		for (int field : fields) {
			type(printed, field, "Cal");
		}
		// A preview against the missing path shows an error and starts no preview screen.
		BaseURL.HTTP = server.baseUrl() + "missing/";
		assertEquals("Something went wrong", alertAfter(printed, "Preview"));
		assertNull(shadowOf(printed).getNextStartedActivity());
	}

	/** The credits page redirects: two page starts come before one page finish, and no busy dialog stays on screen. */
	@Test
	public void addCreditsPageThatRedirectsLeavesNoBusyDialog() throws Exception {
		AddCreditsActivity page = launch(AddCreditsActivity.class, null);
		WebView web = (WebView) page.findViewById(R.id.aboutterryberrywebview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A redirect gives two page starts and only one finish; none of the dialogs shown may
		// still be showing afterward.
		client.onPageStarted(web, AllURL.addCredits(), null);
		client.onPageStarted(web, server.baseUrl() + "addcredits.php", null);
		client.onPageFinished(web, server.baseUrl() + "addcredits.php");
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing());
		}
	}

	/** The phone's contacts: one contact, id 7, with one e-mail address. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Email.DATA });
			// A row is returned only when the first selection argument is "7"; for any other id
			// the cursor is empty.
			if ("7".equals(args[0])) {
				c.addRow(new Object[] { "Bea Ray", "bea@example.com" });
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The writing methods change nothing and return null or 0.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// ---- helpers

	private static SendCardGridActivity openGrid(String button) throws Exception {
		// Opens the grid from Recognition Center with the given button and waits for its first
		// page of six.
		RecogntionCenterActivity center = launch(RecogntionCenterActivity.class, null);
		clickText(center, button);
		SendCardGridActivity grid = next(center, SendCardGridActivity.class);
		waitForCells(grid, 6);
		return grid;
	}

	/** Sends and confirms a card through the app's upload and confirm calls. */
	private static void sendDirectly(String cardId, int type, byte[] photo) throws Exception {
		// The holder is static, so it is cleared first in case an earlier send left fields set.
		CardHolderInfo.resetInfo();
		AppConstant.cardType = type;
		CardHolderInfo.setCardId(cardId);
		CardHolderInfo.setRecepientName("Cal");
		CardHolderInfo.setRecepientEmail("cal@example.com");
		CardHolderInfo.setRecepientStreet("1 Elm St");
		CardHolderInfo.setRecepientCity("Salem");
		CardHolderInfo.setRecepientZip("97301");
		// A null photo sends the card without an image stream.
		CardHolderInfo.setImageStream(photo == null ? null : new ByteArrayInputStream(photo));
		// Uploads the card, parses the new card id from the reply, then confirms it under the
		// current user.
		String id = CardSendParser.jsonParse(HTTPHandler.sendCardFormImageFile());
		HTTPHandler.GetDataFromURL(AllURL.confirmAndSend(id, AppConstant.UserID));
		// Cleared again so that screens opened later start with an empty holder.
		CardHolderInfo.resetInfo();
	}

	private static JSONArray previouslySent() throws Exception {
		// Returns the "Cards" array held in the first object of the previously-sent reply.
		return new JSONArray(HTTPHandler.GetDataFromURL(AllURL.loadAllPreviousSent("1"))).getJSONObject(0).getJSONArray("Cards");
	}

	private static JSONObject sentCard(String id) throws Exception {
		return new JSONArray(HTTPHandler.GetDataFromURL(AllURL.myIrecognizeCardsDetails(id))).getJSONObject(0);
	}

	private static byte[] jpeg(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Encodes a blank w×h RGB image as JPEG bytes.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	/** Waits for the given one to open a screen of the given type; intents it started before (other apps, the crop screen) are passed by. */
	private static <T extends Activity> T awaitNext(final Activity from, final Class<T> type) throws Exception {
		// Each call pops the next started intent when it has no component or targets another
		// class, then checks again; it ends with a matching intent left in place for next().
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Intent i = shadowOf(from).peekNextStartedActivity();
				if (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()))) {
					shadowOf(from).getNextStartedActivity();
					return call();
				}
				return i != null;
			}
		});
		return next(from, type);
	}

	/** A pull made offline, then one whose page fails to load: each shows its error, the spinner stops and the grid keeps its cells. */
	private static void failingPulls(Activity grid, int cells) throws Exception {
		// The current network info is kept so that it can be restored after the offline pull.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("no Internet", alertAfterPull(grid));
		shadowOf(cm).setActiveNetworkInfo(online);
		dropConnection();
		assertEquals("Something went wrong", alertAfterPull(grid));
		BaseURL.HTTP = server.baseUrl();
		// Both failed pulls leave the grid's cell count as it was.
		assertEquals(cells, cells(grid).getCount());
	}

	private static String alertAfterPull(Activity grid) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		pull(grid);
		String alert = nextAlert(before);
		// The pull-to-refresh spinner must have stopped by the time the error is shown.
		assertFalse(((PullToRefreshGridView) grid.findViewById(R.id.sendcardgridterryberrygrig)).isRefreshing());
		return alert;
	}

	private static void waitUntilFinishing(final Activity a) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/**
	 * Clicks the labelled button and returns the next alert's text.
	 */
	private static String alertAfter(Activity a, String label) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		clickText(a, label);
		return nextAlert(before);
	}

	static GridView cells(Activity grid) {
		// The grid is the view inside the pull-to-refresh wrapper.
		return ((PullToRefreshGridView) grid.findViewById(R.id.sendcardgridterryberrygrig)).getRefreshableView();
	}

	static void waitForCells(final Activity grid, final int n) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cells(grid).getAdapter() != null && cells(grid).getAdapter().getCount() == n;
			}
		});
	}

	static void waitForText(final Activity a, final int id, final String value) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(text(a, id));
			}
		});
	}

	static void waitForImage(final Activity a, final int id) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) a.findViewById(id)).getDrawable() != null;
			}
		});
	}

	static void tap(Activity grid, int position) {
		// Uses the position as the item id as well.
		cells(grid).performItemClick(null, position, position);
	}

	/** Drags the grid down and lets go, as a finger does. */
	static void pull(Activity grid) {
		View v = grid.findViewById(R.id.sendcardgridterryberrygrig);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 100; y <= 450; y += 50) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));
	}
}
