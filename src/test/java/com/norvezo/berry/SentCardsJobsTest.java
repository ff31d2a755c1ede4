/*
 * Drives the sent-cards screens against the test server. Each test signs up a fresh user and seeds
 * cards through the same upload-then-confirm calls the send screens use. It then opens the list or
 * details screen and checks what it shows, mails or sends on. The helpers share static state in
 * server, CardHolderInfo and AppConstant. Screen loads are asynchronous, so each check after a
 * click first waits through waitUntil or rows() for new text, images or a new adapter.
 */
package com.norvezo.berry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvezo.berry.holder.AllMyIRecognizeSentCard;
import com.norvezo.berry.holder.CardHolderInfo;
import com.norvezo.berry.parser.CardSendParser;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.HTTPHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SentCardsJobsTest extends JobTestBase {

	@Test
	public void sentECardsListedByTabSearchAndExported() throws Exception {
		// Types 1 and 2 are eCards and printed cards; the unconfirmed eCard stays a draft, and the
		// printed card is seeded only after the user has a credit.
		String email = newEmail();
		signUpAndLogIn(email);
		card(1, "2", "Zoe Park", "zoe@example.com", null, true);
		card(1, "3", "Adam Smith", "adam@example.com", null, true);
		card(1, "4", "Drafty Draft", "draft@example.com", null, false);
		server.user(email).credits = 1;
		card(2, "5", "Paul Print", "", null, true);

		SentEcardListActivity list = openList("Sent eCards");
		assertEquals("Sent eCard", text(list, R.id.esentcardsterryberrytitle));
		List<String> all = rows(list, null);
		assertEquals(2, all.size());
		// Only the two confirmed eCards are listed, and each row reads as "title|name, date"; the
		// draft and the printed card are left out.
		assertTrue(all.get(0).startsWith("Great job|Adam Smith, ") && all.get(1).startsWith("Thank you|Zoe Park, "));

		// Passing the current adapter makes rows() wait until the sort has installed a
		// replacement, so the old rows are never read.
		click(list, R.id.ecardsterryberrybyname);
		assertEquals(Arrays.asList("Adam Smith", "Zoe Park"), names(rows(list, adapter(list))));

		click(list, R.id.ecardsterryberrysearch);
		assertEquals("Please write your search text", nextAlert(null));
		type(list, R.id.ecardsterryberrysearchbox, "zoe");
		click(list, R.id.ecardsterryberrysearch);
		assertEquals(Arrays.asList("Zoe Park"), names(rows(list, adapter(list))));
		// Switching to sort by e-mail keeps the typed "zoe" filter.
		click(list, R.id.ecardsterryberrybyemail);
		assertEquals(Arrays.asList("Zoe Park"), names(rows(list, adapter(list))));
		type(list, R.id.ecardsterryberrysearchbox, "adam");
		// With "adam" in the box, view-all still returns only Adam Smith.
		click(list, R.id.ecardsterryberryviewall);
		assertEquals(Arrays.asList("Adam Smith"), names(rows(list, adapter(list))));
		type(list, R.id.ecardsterryberrysearchbox, "nobody");
		// The adapter is captured before the search so rows() can later wait for the empty result
		// to replace it.
		Adapter shown = adapter(list);
		click(list, R.id.ecardsterryberrysearch);
		// The row tapped belongs to the list still shown during the load, yet it opens the details
		// screen; the search then ends with no rows.
		tapRowWhileLoading(list);
		assertEquals(SentEcardDetailsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, rows(list, shown).size());

		click(list, R.id.ecardsterryberrysave);
		assertEquals("Your sent notes and cards have been e-mailed to " + email + ".", nextAlert(ShadowAlertDialog.getLatestAlertDialog()));
		String mail = server.outbox().get(server.outbox().size() - 1);
		// The export mail covers confirmed cards of both types but not the draft.
		assertTrue(mail.contains("Zoe Park") && mail.contains("Paul Print") && !mail.contains("Drafty"));
		dropConnection();
		click(list, R.id.ecardsterryberrysave);
		// With the connection dropped, the same export button shows the retry alert instead.
		assertEquals("Please try again", nextAlert(ShadowAlertDialog.getLatestAlertDialog()));
	}

	/**
	 * Of one confirmed print, one draft print and one eCard, only the confirmed print is listed,
	 * and sorting by date keeps it that way.
	 */
	@Test
	public void sentPrintedCardsListOnlyPrintedCards() throws Exception {
		String email = newEmail();
		signUpAndLogIn(email);
		server.user(email).credits = 1;
		card(2, "5", "Paul Print", "", null, true);
		card(2, "6", "Drafty Print", "", null, false);
		card(1, "2", "Zoe Park", "zoe@example.com", null, true);

		SentEcardListActivity list = openList("Sent Printed Cards");
		assertEquals("Sent Printed Card", text(list, R.id.esentcardsterryberrytitle));
		assertEquals(Arrays.asList("Paul Print"), names(rows(list, null)));
		click(list, R.id.ecardsterryberrybydate);
		assertEquals(Arrays.asList("Paul Print"), names(rows(list, adapter(list))));
	}

	@Test
	public void rowOpensDetailsWithPhotoViewsAndContact() throws Exception {
		signUpAndLogIn(newEmail());
		String other = card(1, "2", "Yan Li", "yan@example.com", null, true);
		String id = card(1, "3", "Zoe Park", "zoe@example.com", photo(), true);
		// This single preview fetch is what the details screen is expected to show as one view
		// with a view date.
		HTTPHandler.GetDataFromURL(AllURL.getPreviewURL(id));

		// The first row is Zoe Park, the later of the two sends, and her card carries the photo.
		final SentEcardDetailsActivity details = openDetails("Sent eCards");
		assertTrue(text(details, R.id.terryberrysentdetailsdatesent).matches("Date Sent: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertTrue(text(details, R.id.terryberrysentdetailsdateview).matches("Date Viewed: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("Number of Card Views: 1", text(details, R.id.terryberrysentdetailsnumberof));
		assertEquals("Thanks, Zoe Park", text(details, R.id.terryberrysentdetailsthanksfor));
		assertEquals("Sent to: Zoe Park\nzoe@example.com", text(details, R.id.terryberrysentdetailssentto));
		assertEquals(View.VISIBLE, details.findViewById(R.id.terryberrysentdetailsphotoadded).getVisibility());
		assertTrue(image(details, R.id.terryberrysentdetailsimagetwo));

		click(details, R.id.terryberrysentdetailssentnotes);
		Intent mail = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + AppConstant.contactEmail, mail.getDataString());

		dropConnection();
		// The failed load shows an alert and leaves the recipient and message fields empty.
		SentEcardDetailsActivity failed = launch(SentEcardDetailsActivity.class, new Intent().putExtra("SentCardID", other));
		assertEquals("Something went wrong", nextAlert(null));
		assertEquals("", text(failed, R.id.terryberrysentdetailssentto) + text(failed, R.id.terryberrysentdetailsthanksfor));
	}

	/**
	 * "Send similar" must copy the card, recipient, message and photo into the send screen, and
	 * sending to a new recipient creates a new sent card.
	 */
	@Test
	public void sendSimilarECardCarriesCardRecipientAndPhoto() throws Exception {
		signUpAndLogIn(newEmail());
		String first = card(1, "3", "Zoe Park", "zoe@example.com", photo(), true);

		SentEcardDetailsActivity details = openDetails("Sent eCards");
		click(details, R.id.terryberrysentdetailsbutton);
		SendeCardActivity send = next(details, SendeCardActivity.class);
		assertEquals("Great job", text(send, R.id.sendecardterryberrytitle));
		assertEquals("Zoe Park", text(send, R.id.sendecardRecipientName));
		assertEquals("zoe@example.com", text(send, R.id.sendecardRecipientemail));
		assertEquals("Thanks, Zoe Park", text(send, R.id.sendecardtextmassage));
		assertTrue(image(send, R.id.customImage));

		type(send, R.id.sendecardRecipientName, "Yan Li");
		type(send, R.id.sendecardRecipientemail, "yan@example.com");
		click(send, R.id.sendecardterryberrysentbutton);
		confirm(send, "Your eCard has been sent to yan@example.com.");
		// The eCard search for "yan" finds the card just sent; it keeps CardID 3, but it gets a
		// new SentCardID and a hosted photo URL.
		JSONObject similar = sent(1, "yan").getJSONObject(0);
		assertEquals("3", similar.getString("CardID"));
		JSONObject again = new JSONArray(HTTPHandler.GetDataFromURL(AllURL.myIrecognizeCardsDetails(similar.getString("SentCardID"))))
				.getJSONObject(0);
		assertEquals("Thanks, Zoe Park", again.getString("Message"));
		assertTrue(!similar.getString("SentCardID").equals(first) && again.getString("CustomPhoto").startsWith("http"));
	}

	@Test
	public void sendSimilarPrintedCardFillsAddressAndSpendsACredit() throws Exception {
		String email = newEmail();
		signUpAndLogIn(email);
		// Worked credits: 2 are set, seeding the confirmed print spends one so the screen shows 1,
		// and sending again leaves 0.
		server.user(email).credits = 2;
		card(2, "5", "Paul Print", "", null, true);

		SentEcardDetailsActivity details = openDetails("Sent Printed Cards");
		// A printed card without a photo hides both the second image and the photo-added marker.
		assertEquals(View.GONE, details.findViewById(R.id.terryberrysentdetailsimagetwo).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.terryberrysentdetailsphotoadded).getVisibility());
		click(details, R.id.terryberrysentdetailsbutton);
		final SendPrintedCardActivity send = next(details, SendPrintedCardActivity.class);
		// The credit count arrives after the screen opens, so the test waits for it before reading
		// the prefilled address.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(send, R.id.sentprintedcerdterryberrycredit).startsWith("1");
			}
		});
		assertEquals("Congratulations", text(send, R.id.sentprintedcardname));
		assertEquals("Paul Print", text(send, R.id.sentprintedcerdterryberryname));
		assertEquals("9 Elm St", text(send, R.id.sentprintedcerdreceipientstreetaddress));
		assertEquals("Salem|OR|97301", text(send, R.id.sentprintedcerdreceipientcity) + "|" + text(send, R.id.sentprintedcerdreceipientstate)
				+ "|" + text(send, R.id.sentprintedcerdreceipientzip));
		assertEquals("Thanks, Paul Print", text(send, R.id.sentprintedcerdterryberrymessage));

		clickText(send, "Send");
		confirm(send, "Your printed card has been ordered. Credits left: 0.");
		assertEquals(2, sent(2, "").length());
	}

	/** Sends a card the way the send and confirmation screens do (upload, then confirm); unconfirmed it stays a draft. */
	private static String card(int type, String cardId, String name, String email, byte[] photo, boolean confirm) throws Exception {
		// The card type is global state that the upload reads, so it must be set before the upload
		// call.
		AppConstant.cardType = type;
		// Resetting first drops recipient fields left over from an earlier seeding; the reset at
		// the end leaves the screens opened later with empty holder state.
		CardHolderInfo.resetInfo();
		CardHolderInfo.setCardId(cardId);
		CardHolderInfo.setRecepientName(name);
		CardHolderInfo.setRecepientEmail(email);
		CardHolderInfo.setRecepientStreet("9 Elm St");
		CardHolderInfo.setRecepientCity("Salem");
		CardHolderInfo.setRecepientState("OR");
		CardHolderInfo.setRecepientZip("97301");
		CardHolderInfo.setMessage("Thanks, " + name);
		CardHolderInfo.setSendername("Ann Lee");
		CardHolderInfo.setImageStream(photo == null ? null : new ByteArrayInputStream(photo));
		// The upload response is parsed into the new sent-card id, which the confirm call needs.
		String id = CardSendParser.jsonParse(HTTPHandler.sendCardFormImageFile());
		if (confirm)
			HTTPHandler.GetDataFromURL(AllURL.confirmAndSend(id, AppConstant.UserID));
		CardHolderInfo.resetInfo();
		return id;
	}

	/**
	 * Queries the server's sent list for all dates, with the type sent as a string plus the search
	 * text, and returns the raw JSON rows.
	 */
	private static JSONArray sent(int type, String search) throws Exception {
		return new JSONArray(HTTPHandler.GetDataFromURL(AllURL.myIrecognizeCardsSent("All", "" + type, search)));
	}

	/** A picture file to attach as the custom photo: a card image the server serves. */
	private static byte[] photo() throws Exception {
		// Reads the whole image in 8 KB chunks until read returns -1.
		InputStream in = new URL("http://127.0.0.1:" + server.port() + "/images/card9-front.png").openStream();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1;)
			out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}

	/**
	 * Follows the real navigation: home, then My iRecognition, then the button with the given
	 * label, then the list screen.
	 */
	private static SentEcardListActivity openList(String button) throws Exception {
		MainActivity home = launch(MainActivity.class, null);
		click(home, R.id.btnMyiRecognition);
		MyiRecognizeActivity my = next(home, MyiRecognizeActivity.class);
		clickText(my, button);
		return next(my, SentEcardListActivity.class);
	}

	private static SentEcardDetailsActivity openDetails(String button) throws Exception {
		SentEcardListActivity list = openList(button);
		// Waiting for the first adapter also populates the list items; without that, getChildAt(0)
		// would have no row to click.
		rows(list, null);
		((ListView) list.findViewById(R.id.sentnotelist)).getChildAt(0).performClick();
		final SentEcardDetailsActivity details = next(list, SentEcardDetailsActivity.class);
		// The details are ready once the recipient text and the first image are set, and the
		// second image is either hidden or loaded.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(details, R.id.terryberrysentdetailssentto).length() > 0 && image(details, R.id.terryberrysentdetailsimageone)
						&& (details.findViewById(R.id.terryberrysentdetailsimagetwo).getVisibility() == View.GONE
								|| image(details, R.id.terryberrysentdetailsimagetwo));
			}
		});
		return details;
	}

	/** Confirms on the confirmation screen the send screen opened, and checks the server's message. */
	private static void confirm(final Activity send, String message) throws Exception {
		// A one-slot array lets the anonymous callable store the intent. getNextStartedActivity
		// consumes each intent, so the first intent with a component is kept.
		final Intent[] opened = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Intent i = shadowOf(send).getNextStartedActivity();
				if (i != null && i.getComponent() != null)
					opened[0] = i;
				return opened[0] != null;
			}
		});
		assertEquals(PrintedConfirmationActivity.class.getName(), opened[0].getComponent().getClassName());
		// Robolectric only records the started intent, so the confirmation screen is launched by
		// hand with that intent.
		final PrintedConfirmationActivity confirm = launch(PrintedConfirmationActivity.class, opened[0]);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(confirm, R.id.confirmationterryverrygui).length() > 0;
			}
		});
		click(confirm, R.id.confirmationterryverryconfirmsend);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The server's message is read from the toast only after both screens finish,
				// since that is when the send has completed.
				return confirm.isFinishing() && send.isFinishing();
			}
		});
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	private static Adapter adapter(Activity list) {
		return ((ListView) list.findViewById(R.id.sentnotelist)).getAdapter();
	}

	/** Waits for the list to get a new adapter, then reads its rows as "title|subtitle". */
	private static List<String> rows(final Activity a, final Adapter before) throws Exception {
		// With before set to null any adapter will do; otherwise the wait lasts until a different
		// adapter instance appears.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return adapter(a) != null && adapter(a) != before;
			}
		});
		ListView list = (ListView) a.findViewById(R.id.sentnotelist);
		// Robolectric does not lay out list children by itself, so the items are populated before
		// they are read.
		shadowOf(list).populateItems();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.row_card_title)).getText() + "|"
					+ ((TextView) list.getChildAt(i).findViewById(R.id.row_card_date)).getText());
		return out;
	}

	/** Taps the first row shown while the list's load runs, once the load has had time to end. */
	private static void tapRowWhileLoading(Activity a) throws Exception {
		// The loop polls the shared sent-card list and stops once it is empty, or after 100 sleeps
		// of 20 ms, about two seconds. The tap then hits whichever row the list still shows.
		for (int i = 0; i < 100 && !AllMyIRecognizeSentCard.getAllMyIRecognizeSendCard().isEmpty(); i++)
			Thread.sleep(20);
		((ListView) a.findViewById(R.id.sentnotelist)).getChildAt(0).performClick();
	}

	/**
	 * Cuts each row from the first '|' to the first ", ", so "Great job|Adam Smith, <date>"
	 * becomes "Adam Smith".
	 */
	private static List<String> names(List<String> rows) {
		List<String> out = new ArrayList<String>();
		for (String r : rows)
			out.add(r.substring(r.indexOf('|') + 1, r.indexOf(", ")));
		return out;
	}

	/**
	 * An image counts as loaded when its view has any drawable set.
	 */
	private static boolean image(Activity a, int id) {
		return ((ImageView) a.findViewById(id)).getDrawable() != null;
	}
}
