package com.norvezo.berry.holder;

/**
 * Build the model class for the account being updated this class has been made static to save
 * updating the model and have it update in every class depending on this model when updated.
 * If we just keep the class as a Objects it will be recreated multiple time and not save what
 * was been before after a class change.
 */
public class UpdateAccountInfo {

	/**
	 * Starts as "" and is shared by every user of this class; resetInfo is the only way shown here
	 * to clear the account details.
	 */
	private static String UserID = "";
	private static String UserFirstName = "";
	private static String UserLastName = "";
	private static String UserEmailAddress = "";
	private static String UserStreet = "";
	private static String UserCity = "";
	private static String UserState = "";
	private static String UserZip = "";
	
	/**
	 * Clears all eight fields together, including the ID, so UserID must be set again before any
	 * later update relies on it.
	 */
	public static void resetInfo(){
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
