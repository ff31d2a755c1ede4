/*
 * Builds the GET URLs for the app's backend scripts. Each public method collects KeyValue pairs in
 * a fixed order and passes them, with a script name, to getcommonURLWithParamAndAction. That
 * method joins BaseURL.HTTP, the script, the "?" delimiter and the encoded key=value pairs. Most
 * methods read AppConstant.UserID at call time and add it only when it is not the "NULL" sentinel,
 * so the same call gives a different URL before and after login. The Graph and preview methods
 * concatenate their parts directly.
 */
package com.norvezo.berry.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.Vector;

@SuppressLint("DefaultLocale")
public class AllURL {

	private static String getcommonURLWithParamAndAction(String action,
			Vector<KeyValue> params) {
		String url;
		if (params == null || params.size() == 0) {
			url = BaseURL.HTTP + action;
		} else {
			// append other param here

			String pString = "";
			// Pairs are appended in the Vector's order, so the order of the add calls in each
			// builder is the order in the query string.
			for (KeyValue keyValue : params) {
				pString = pString + keyValue.getKey().trim() + "="
						+ UrlUtils.encode(keyValue.getValue().trim()) + "&";
			}
			// trim the last &
			if (pString.endsWith("&")) {
				pString = pString.subSequence(0, pString.length() - 1)
						.toString();
			}

			// URLDELIMITER is a mutable static in AppConstant holding "?". Changing it changes the
			// separator for every URL built here.
			url = BaseURL.HTTP + action + AppConstant.URLDELIMITER
					+ pString;
		}
		return url;
	}

	/**
	 * No UserID is sent here. The device token from AppConstant goes in as UDID between UserZip
	 * and Password2.
	 */
	public static String registerProfile(String UserFirstName,
			String UserLastName, String UserPhone, String UserEmailAddress,
			String Password, String UserCompany, String UserPosition,
			String UserStreetAddress, String UserCity, String UserState,
			String UserZip, String Password2,String howheared) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		params.add(new KeyValue("UserFirstName", UserFirstName));
		params.add(new KeyValue("UserLastName", UserLastName));
		params.add(new KeyValue("UserPhone", UserPhone));
		params.add(new KeyValue("UserEmailAddress", UserEmailAddress));
		params.add(new KeyValue("Password", Password));
		params.add(new KeyValue("UserCompany", UserCompany));
		params.add(new KeyValue("UserPosition", UserPosition));
		params.add(new KeyValue("UserStreetAddress", UserStreetAddress));
		params.add(new KeyValue("UserCity", UserCity));
		params.add(new KeyValue("UserState", UserState));
		params.add(new KeyValue("UserZip", UserZip));
		params.add(new KeyValue("UDID", AppConstant.deviceToken));
		params.add(new KeyValue("Password2", Password2));
		params.add(new KeyValue("HowHeard", howheared));

		return getcommonURLWithParamAndAction("register.php", params);
	}

	/**
	 * Identical to registerProfile except that UserID is prepended when a user is set, and the
	 * target script differs.
	 */
	public static String updateProfile(String UserFirstName,
			String UserLastName, String UserPhone, String UserEmailAddress,
			String Password, String UserCompany, String UserPosition,
			String UserStreetAddress, String UserCity, String UserState,
			String UserZip, String Password2,String howheard) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		// The "NULL" comparison ignores case, so "null" also counts as logged out. A Java null in
		// UserID throws NullPointerException.
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		params.add(new KeyValue("UserFirstName", UserFirstName));
		params.add(new KeyValue("UserLastName", UserLastName));
		params.add(new KeyValue("UserPhone", UserPhone));
		params.add(new KeyValue("UserEmailAddress", UserEmailAddress));
		params.add(new KeyValue("Password", Password));
		params.add(new KeyValue("UserCompany", UserCompany));
		params.add(new KeyValue("UserPosition", UserPosition));
		params.add(new KeyValue("UserStreetAddress", UserStreetAddress));
		params.add(new KeyValue("UserCity", UserCity));
		params.add(new KeyValue("UserState", UserState));
		params.add(new KeyValue("UserZip", UserZip));
		params.add(new KeyValue("UDID", AppConstant.deviceToken));
		params.add(new KeyValue("Password2", Password2));
		params.add(new KeyValue("HowHeard", howheard));

		return getcommonURLWithParamAndAction("useraccountupdate.php", params);
	}

	public static String myAccountInfo() {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		return getcommonURLWithParamAndAction("useraccount.php", params);
	}

	public static String userCheck() {
		Vector<KeyValue> params = new Vector<KeyValue>();
		params.add(new KeyValue("UDID", AppConstant.deviceToken));
		return getcommonURLWithParamAndAction("usercheck.php", params);
	}

	/**
	 * Builds the URL twice, once for the log line and once to return. The builder only reads
	 * static state, so both strings are the same.
	 */
	public static String logout() {
		Vector<KeyValue> params = new Vector<KeyValue>();
		Log.d("test", "value ===========>"+AppConstant.UserID.equalsIgnoreCase("NULL"));
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		params.add(new KeyValue("UDID", AppConstant.deviceToken));
		Log.d("test", "logout Url ===========>"+getcommonURLWithParamAndAction("logout.php", params));
		return getcommonURLWithParamAndAction("logout.php", params);
	}

	public static String aboutURL() {
		Vector<KeyValue> params = new Vector<KeyValue>();
		return getcommonURLWithParamAndAction("about.php", params);
	}
	
	public static String rotatingcards() {
		Vector<KeyValue> params = new Vector<KeyValue>();
		return getcommonURLWithParamAndAction("rotatingcards.php", params);
	}

	public static String copyright() {
		Vector<KeyValue> params = new Vector<KeyValue>();
		return getcommonURLWithParamAndAction("copyright.php", params);
	}

	public static String login(String EmailAddress, String Password) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		Log.d("test", "app UDID ========>"+AppConstant.deviceToken);
		params.add(new KeyValue("UDID", AppConstant.deviceToken));
		params.add(new KeyValue("EmailAddress", EmailAddress));
		params.add(new KeyValue("Password", Password));
		return getcommonURLWithParamAndAction("login.php", params);
	}

	public static String forgotpassword(String EmailAddress, String Phone) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		params.add(new KeyValue("EmailAddress", EmailAddress));
		params.add(new KeyValue("Phone", Phone));
		return getcommonURLWithParamAndAction("forgotpassword.php", params);
	}

	public static String howHeard() {
		Vector<KeyValue> params = new Vector<KeyValue>();
		return getcommonURLWithParamAndAction("howheard.php", params);
	}

	public static String notes() {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		return getcommonURLWithParamAndAction("notes.php", params);
	}

	public static String addNote(String note) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		params.add(new KeyValue("UserNote", note));
		return getcommonURLWithParamAndAction("addnote.php", params);
	}

	public static String sendNoteToServer(String noteID, String sentWith,
			String receipient) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		params.add(new KeyValue("NoteID", noteID));
		params.add(new KeyValue("SentWith", sentWith));
		params.add(new KeyValue("Recipient", receipient));
		return getcommonURLWithParamAndAction("sendnote.php", params);
	}

	public static String deleteNoteFromServer(String noteID) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		params.add(new KeyValue("NoteID", noteID));
		return getcommonURLWithParamAndAction("deletenote.php", params);
	}

	/**
	 * Skip comes from the caller while Pull is always "6". CardType is the global int, converted
	 * to a string.
	 */
	public static String loadAllPreviousSent(String Skip) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		params.add(new KeyValue("CardType", AppConstant.cardType + ""));
		params.add(new KeyValue("Skip", Skip));
		params.add(new KeyValue("Pull", "6"));
		return getcommonURLWithParamAndAction("usercardssent.php", params);
	}

	public static String myIrecognizeCardsSent(String viewType,
			String CardType, String searchParam) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		params.add(new KeyValue("ViewType", viewType));
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		// An empty searchParam omits SearchTerm entirely; a null one throws on toString.
		if (searchParam.toString().length() != 0) {
			params.add(new KeyValue("SearchTerm", searchParam));
		}
		params.add(new KeyValue("CardType", CardType));
		return getcommonURLWithParamAndAction("sentcards.php", params);
	}

	public static String myIrecognizeCardsDetails(String sentCardID) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		params.add(new KeyValue("SentCardID", sentCardID));
		// Unlike most builders, UserID is added without the sentinel check, so a logged-out call
		// sends UserID=NULL literally.
		params.add(new KeyValue("UserID", AppConstant.UserID));
		return getcommonURLWithParamAndAction("sentcard.php", params);
	}

	public static String sentNotes(String viewType, String searchParam) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		params.add(new KeyValue("ViewType", viewType));
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		if (searchParam.toString().length() != 0) {
			params.add(new KeyValue("SearchTerm", searchParam));
		}
		return getcommonURLWithParamAndAction("sentnotes.php", params);
	}

	public static String sentNotesDetails(String sentNoteId) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		params.add(new KeyValue("SentNoteID", sentNoteId));
		// Same unconditional UserID as myIrecognizeCardsDetails.
		params.add(new KeyValue("UserID", AppConstant.UserID));
		return getcommonURLWithParamAndAction("sentnote.php", params);
	}

	/**
	 * Uses the same Skip and fixed Pull of "6" pattern as loadAllPreviousSent, but without
	 * CardType.
	 */
	public static String cardlist(String Skip) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		params.add(new KeyValue("Skip", Skip));
		params.add(new KeyValue("Pull", "6"));
		return getcommonURLWithParamAndAction("cardlist.php", params);
	}

	public static String cardinfo(String CardID) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		params.add(new KeyValue("CardID", CardID));
		return getcommonURLWithParamAndAction("cardinfo.php", params);
	}

	/**
	 * Takes the user ID from the caller instead of AppConstant, and skips it only when it is a
	 * Java null.
	 */
	public static String cardConfirmInfo(String CardID, String userID) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (userID != null) {
			params.add(new KeyValue("UserID", userID));
		}
		params.add(new KeyValue("SentCardID", CardID));
		return getcommonURLWithParamAndAction("cardconfirminfo.php", params);
	}

	public static String confirmAndSend(String sentCardID, String userID) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (userID != null) {
			params.add(new KeyValue("UserID", userID));
		}
		params.add(new KeyValue("SentCardID", sentCardID));
		return getcommonURLWithParamAndAction("cardconfirm.php", params);

	}

	public static String calendarhome() {
		Vector<KeyValue> params = new Vector<KeyValue>();
		return getcommonURLWithParamAndAction("calendarhome.php", params);
	}

	public static String mydates() {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		return getcommonURLWithParamAndAction("mydates.php", params);
	}

	public static String searchDates(String searchParam) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		if (searchParam.toString().length() != 0) {
			params.add(new KeyValue("SearchTerm", searchParam));
		}
		return getcommonURLWithParamAndAction("searchdates.php", params);
	}

	public static String allDates(int skip) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		// The int offset is turned into text, so 12 is sent as Skip=12.
		params.add(new KeyValue("Skip", skip + ""));
		return getcommonURLWithParamAndAction("alldates.php", params);
	}

	public static String specificDate(String DatePicked) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		params.add(new KeyValue("DatePicked", DatePicked));
		return getcommonURLWithParamAndAction("specificdate.php", params);
	}

	public static String addCalendar(String title, String message,
			String Date, String Recurring, String dayInAdvance) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		params.add(new KeyValue("Title", title));
		params.add(new KeyValue("Notes", message));
		params.add(new KeyValue("Date", Date));
		params.add(new KeyValue("DaysAdvance", dayInAdvance));
		params.add(new KeyValue("Recurring", Recurring));
		// Logs the same URL it then rebuilds and returns.
		Log.d("test", "url ====" + getcommonURLWithParamAndAction("addcalendar.php", params));
		return getcommonURLWithParamAndAction("addcalendar.php", params);
	}

	public static String eventInfo(String EventID) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		params.add(new KeyValue("EventID", EventID));
		return getcommonURLWithParamAndAction("eventinfo.php", params);
	}

	public static String deleteEvent(String EventID) {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		params.add(new KeyValue("EventID", EventID));
		return getcommonURLWithParamAndAction("deleteevent.php", params);
	}

	public static String addCredits() {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		return getcommonURLWithParamAndAction("addcredits.php", params);

	}

	public static String checkCredits() {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		return getcommonURLWithParamAndAction("creditcheck.php", params);

	}
	
	public static String exportURL() {
		Vector<KeyValue> params = new Vector<KeyValue>();
		if (!AppConstant.UserID.equalsIgnoreCase("NULL")) {
			params.add(new KeyValue("UserID", AppConstant.UserID));
		}
		return getcommonURLWithParamAndAction("export.php", params);
	}
	
	public static String recognitionResources() {
		Vector<KeyValue> params = new Vector<KeyValue>();
		return getcommonURLWithParamAndAction("recognitionresources.php", params);
	}
	
	public static String getCardFront(){
		Vector<KeyValue> params = new Vector<KeyValue>();
		return getcommonURLWithParamAndAction("cardfront.php", params);
	}
	
	/**
	 * These Facebook Graph URLs bypass the common builder, so the token is appended exactly as
	 * given, without trimming or encoding.
	 */
	public static String getAlbumURL(String query) {
		return BaseURL.GRAPH + "me/albums?access_token="+query;
	}

	public static String getPhotoURL(String query) {
		return BaseURL.GRAPH + "me/photos?access_token="+query;
	}

	public static String getAlbumPhotoURL(String id,String query) {
		return BaseURL.GRAPH + id+"/photos?access_token="+query;
	}
	
	/**
	 * The id is appended as given under the cards/preview.php path of the backend base.
	 */
	public static String getPreviewURL(String id){
		return BaseURL.HTTP+"cards/preview.php?MessageID="+id;
	}
}
