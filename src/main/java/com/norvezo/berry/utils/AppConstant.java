/*
 * Process-wide static state shared by the app's screens and by AllURL. It holds the device token
 * sent as UDID, the logged-in user ID, Facebook login data and images, the current card type, and
 * the currently selected card, resources and event. The selected card, resources and event sit
 * behind static getters and setters and stay null until set.
 */
package com.norvezo.berry.utils;

import android.graphics.Bitmap;

import com.norvezo.berry.model.Cardinfo;
import com.norvezo.berry.model.Eventinfo;
import com.norvezo.berry.model.RecognitionResources;

public class AppConstant {
	public static final String FB_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * AllURL sends this as UDID; it stays "123456" until some code reassigns it.
	 */
	public static String deviceToken = "123456";
	public static String URLDELIMITER = "?";
	/**
	 * The string "NULL" marks that no user is logged in. AllURL compares it case-insensitively
	 * before adding UserID.
	 */
	public static String UserID = "NULL";
	public static boolean ISFACEBOOK_LOGGED_ON = false;

	// Dialog box constants start
	public static final String dialogTitle = "error";
	public static final String dialogSuccessTitle = "Success";
	
	private static Cardinfo cardInfo = null;
	// store facebook oauth token
	public static String facebookAccessToken = "";
	public static Bitmap facebookimagebitmap = null;
	public static Bitmap userSelectedBitmap;
	public static String facebookalbumId = "";
	//this stores card type, for Recognize its value = 1
	public static int cardType = 1;

	//current card resources
	private static RecognitionResources resources = null;
	public static String contactEmail ="contact@company.example";
	public static String mailBody = "Hi, \nI'm using Brightleaf's iRecognize app and am contacting you in regards to..";
	private static boolean isPersonalize=false;
	public static boolean isPersonalize(){
		return isPersonalize;
	}
	public static void setPersonalize(boolean isPersonalize){
		AppConstant.isPersonalize = isPersonalize;
	}
	public static Cardinfo getCardInfo() {
		return cardInfo;
	}

	public static void setCardInfo(Cardinfo newcardInfo) {
		AppConstant.cardInfo = newcardInfo;
	}

	public static void setCurrentResurces(RecognitionResources query) {
		resources = query;
	}
	
	public static RecognitionResources getResources()
	{
		return resources;
	}
	
	
	public static boolean oldCardData = false;
	public static boolean fromPreviousCard = false;
	
	
	//the selected event detail
	private static Eventinfo eventInfo = null;
	
	public static void setSelectedEvent(Eventinfo query){
		eventInfo = query;
	}
	
	public static Eventinfo getSelectedEvent(){
		return eventInfo;
	}
}
