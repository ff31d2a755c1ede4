/*
 * Parses an account reply into the static MyAccountInfo holder. The first object of the array may
 * supply a success flag, the user ID, name, email, street, city, state, zip, phone, position,
 * company, a heardAbout value and an error message, and every one is optional. The holder is reset
 * first, so any field absent from this reply keeps whatever resetInfo set, not a value from an
 * earlier account. The user ID is also copied into AppConstant.UserID.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.holder.MyAccountInfo;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.PrintLog;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountParser {

	public static boolean connect(String result) throws JSONException,
			IOException {
		boolean ok = false;
		MyAccountInfo.resetInfo();
		if (result.length() < 1) {

			return ok;
		} else {

			

			JSONArray json = new JSONArray(result); // outer array
			JSONObject catObject = json.getJSONObject(0);// ourWrapper Object

			try {
				MyAccountInfo.setSuccessfull(catObject
						.getString("Successfull"));
				PrintLog.p("of successfull in parser "
						+ MyAccountInfo.getSuccessfull());
			} catch (Exception e) {

			}

			try {
				// AppConstant.UserID changes only when UserID is present. If the key is missing,
				// the previous global value stays, even though MyAccountInfo has been reset.
				MyAccountInfo.setUserID(catObject.getString("UserID"));
				AppConstant.UserID = MyAccountInfo.getUserID();
			} catch (Exception e) {

			}

			try {
				MyAccountInfo
						.setUserFirstName(catObject.getString("UserFirstName"));
			} catch (Exception e) {

			}

			try {
				MyAccountInfo.setUserLastName(catObject
						.getString("UserLastName"));
			} catch (Exception e) {

			}

			try {
				MyAccountInfo.setUserEmailAddress(catObject
						.getString("UserEmailAddress"));
			} catch (Exception e) {

			}

			try {
				MyAccountInfo.setUserStreet(catObject.getString("UserStreet"));
			} catch (Exception e) {

			}

			try {
				MyAccountInfo.setUserPhone(catObject.getString("UserPhone"));
			} catch (Exception e) {

			}

			try {
				MyAccountInfo.setPosition(catObject.getString("Position"));
			} catch (Exception e) {

			}

			try {
				MyAccountInfo.setUserState(catObject.getString("UserState"));
			} catch (Exception e) {

			}

			try {
				MyAccountInfo.setUserZip(catObject.getString("UserZip"));
			} catch (Exception e) {

			}

			try {
				MyAccountInfo.setCompany(catObject.getString("Company"));
			} catch (Exception e) {

			}

			try {
				MyAccountInfo.setUserCity(catObject.getString("UserCity"));
			} catch (Exception e) {

			}

			// This key is the lowercase heardAbout, unlike the capitalized keys around it, and the
			// lookup matches only that exact case.
			try {
				MyAccountInfo.setHeardAbout(catObject.getString("heardAbout"));
			} catch (Exception e) {

			}

			try {
				MyAccountInfo.setErrorMessage(catObject
						.getString("ErrorMessage"));
				PrintLog.p("of errorMessage in parser "
						+ MyAccountInfo.getErrorMessage());
			} catch (Exception e) {

			}

			// True means only that the array parsed. Whether the account operation itself
			// succeeded is found in the Successfull and ErrorMessage values stored above.
			ok = true;
		}
		return ok;
	}
}
