/*
 * Keeps one user's ID, first and last name, email address and street address parts as static
 * strings shared by the whole process, with a getter and setter for each field. Because the fields
 * are static, a write from one screen changes what every other reader sees. resetInfo sets all
 * eight fields back to the empty string they start with.
 */
package com.norvezo.berry.model;

public class UpdateAccountInfo {

	private static String UserID = "";
	private static String UserFirstName = "";
	private static String UserLastName = "";
	private static String UserEmailAddress = "";
	private static String UserStreet = "";
	private static String UserCity = "";
	private static String UserState = "";
	private static String UserZip = "";

	/**
	 * Blanks every field at once, UserID included, so calling it before loading a different
	 * account keeps the old user's address from mixing with the new user's name.
	 */
	public static void resetInfo() {
		UserID = "";
		UserFirstName = "";
		UserLastName = "";
		UserEmailAddress = "";
		UserStreet = "";
		UserCity = "";
		UserState = "";
		UserZip = "";

	}

	public static String getUserID() {
		return UserID;
	}

	/**
	 * Setters store the reference exactly as given and do not reject null, so a getter can return
	 * null after a set even though every field starts as an empty string.
	 */
	public static void setUserID(String userID) {
		UserID = userID;
	}

	public static String getUserFirstName() {
		return UserFirstName;
	}

	public static void setUserFirstName(String userFirstName) {
		UserFirstName = userFirstName;
	}

	public static String getUserLastName() {
		return UserLastName;
	}

	public static void setUserLastName(String userLastName) {
		UserLastName = userLastName;
	}

	public static String getUserEmailAddress() {
		return UserEmailAddress;
	}

	public static void setUserEmailAddress(String userEmailAddress) {
		UserEmailAddress = userEmailAddress;
	}

	public static String getUserStreet() {
		return UserStreet;
	}

	public static void setUserStreet(String userStreet) {
		UserStreet = userStreet;
	}

	public static String getUserCity() {
		return UserCity;
	}

	public static void setUserCity(String userCity) {
		UserCity = userCity;
	}

	public static String getUserState() {
		return UserState;
	}

	public static void setUserState(String userState) {
		UserState = userState;
	}

	public static String getUserZip() {
		return UserZip;
	}

	public static void setUserZip(String userZip) {
		UserZip = userZip;
	}

}
