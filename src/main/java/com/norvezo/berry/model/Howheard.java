/*
 * Per-instance holder for one entry: its ID, its display text and a success value. All three are
 * Strings that start empty and change only through the setters.
 */
package com.norvezo.berry.model;

public class Howheard {

	private String Success = "";
	private String HowHeardID = "";
	private String HowHeardText = "";
	
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public String getHowHeardID() {
		return HowHeardID;
	}
	public void setHowHeardID(String howHeardID) {
		HowHeardID = howHeardID;
	}
	public String getHowHeardText() {
		return HowHeardText;
	}
	public void setHowHeardText(String howHeardText) {
		HowHeardText = howHeardText;
	}
	

}
