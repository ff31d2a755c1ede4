/*
 * Holds one process-wide cookie list. getCookies returns null until setCookies runs, and again
 * after resetCookies.
 */
package com.norvezo.berry.utils;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class Cookies {
	private static List<Cookie> _cookies = null;

	/**
	 * get cookies
	 */
	public static List<Cookie> getCookies(){
		return _cookies;
	}

	public static void resetCookies(){
		_cookies = null;
	}

	public static void setCookies(List<Cookie> cookies) {
		_cookies = cookies;
	}
}
