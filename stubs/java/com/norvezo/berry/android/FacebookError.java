// Stand-in for the old Facebook SDK's FacebookError.
package com.norvezo.berry.android;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
