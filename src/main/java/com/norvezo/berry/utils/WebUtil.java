/*
 * Checks that a whole string matches Android's email pattern; null yields false.
 */
package com.norvezo.berry.utils;

import android.util.Patterns;

public class WebUtil {

	public final static boolean validateEmail(CharSequence target) {
		return target == null ? false : Patterns.EMAIL_ADDRESS.matcher(target)
				.matches();
	}
}
