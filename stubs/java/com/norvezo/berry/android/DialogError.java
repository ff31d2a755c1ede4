// Stand-in for the old Facebook SDK's DialogError.
package com.norvezo.berry.android;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
