/*
 * Holds one user's account fields as static strings shared across the app: ID, names, email,
 * street, city, state, zip, phone, position, company, how they heard, a Successfull value and an
 * error message. Callers write them through setters and clear them with resetInfo; setting the
 * first name also writes a debug log line.
 */
package com.norvezo.berry.holder;

import android.util.Log;

public class MyAccountInfo {
	 private static String Successfull="";
	 /**
	  * Starts as "" but resetInfo sets it to the four-letter text "NULL", not Java null, so code
	  * testing for an unset ID has to handle both values.
	  */
	 private static String UserID = "";
	 private static String UserFirstName="";
	 private static String UserLastName = "";
	 private static String UserEmailAddress="";
	 private static String UserStreet="";
	 private static String UserCity="";
	 private static String UserPhone="";
	 private static String Position="";
	 private static String UserState="";
	 private static String UserZip="";
	 private static String errorMessage="";
	 private static String heardAbout="";
	 private static String Company="";
	 
	 
	 public static String getErrorMessage() {
		return errorMessage;
	}
	public static void setErrorMessage(String errorMessage) {
		MyAccountInfo.errorMessage = errorMessage;
	}

	public static String getUserZip() {
		return UserZip;
	}
	public static void setUserZip(String userZip) {
		UserZip = userZip;
	}
	
    /**
     * Clears the account fields to "", except UserID; errorMessage is not among the cleared
     * fields, so a message set before a reset still reads back after it until setErrorMessage is
     * called again.
     */
    public static void resetInfo()
    {
    	Successfull="";
   	 	UserID = "NULL";
   	 	UserFirstName="";
   	 	UserLastName = "";
   	 	UserEmailAddress="";
   	 	UserStreet="";
   	 	UserCity="";
   	 	UserPhone="";
   	 	Position="";
   	 	UserState="";
   	 	UserZip="";
   	 	Company = "";
   	 	heardAbout="";
    }
	public static String getHeardAbout() {
		return heardAbout;
	}
	public static void setHeardAbout(String heardAbout) {
		MyAccountInfo.heardAbout = heardAbout;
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
		// Logs the new value at debug level under the tag "test" before storing it, so each first
		// name set shows up in the device log.
		Log.d("test","set user name in my accnt info==============>"+userFirstName);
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
	public static String getUserPhone() {
		return UserPhone;
	}
	public static void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}
	public static String getPosition() {
		return Position;
	}
	public static void setPosition(String position) {
		Position = position;
	}
	public static String getUserState() {
		return UserState;
	}
	public static void setUserState(String userState) {
		UserState = userState;
	}
	
   public static String getCompany() {
		return Company;
	}
	public static void setCompany(String company) {
		Company = company;
	}
	public static String getSuccessfull() {
		return Successfull;
	}
	public static void setSuccessfull(String successfull) {
		Successfull = successfull;
	}

}
