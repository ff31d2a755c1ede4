/*
 * Per-instance holder for one resource entry: an ID plus a button's text and URL, all Strings that
 * start empty. Nothing here checks that the URL is well formed.
 */
package com.norvezo.berry.model;

public class RecognitionResources {

	private String ResourceID = "";
	private String ButtonText = "";
	private String ButtonURL = "";
	
	
	public String getResourceID() {
		return ResourceID;
	}
	public void setResourceID(String resourceID) {
		ResourceID = resourceID;
	}
	public String getButtonText() {
		return ButtonText;
	}
	public void setButtonText(String buttonText) {
		ButtonText = buttonText;
	}
	public String getButtonURL() {
		return ButtonURL;
	}
	public void setButtonURL(String buttonURL) {
		ButtonURL = buttonURL;
	}
	

}
