/*
 * Keeps a cookie list and an orderable session string in static fields shared by every caller in
 * the process.
 */
package com.norvezo.berry.utils;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class CurrentData {
	/**
	 * Null at start and after resetCookies, so callers must check it before use.
	 */
	private static List<Cookie> cookies = null;
	private static String orderableSession = "";

	public static List<Cookie> getCookies() {
		return cookies;
	}

	public static String getOrderableSession() {
		return orderableSession;
	}

	public static void resetCookies() {
		cookies = null;
	}

	public static void setCookies(List<Cookie> cookies) {
		CurrentData.cookies = cookies;
	}

	public static void setOrderableSession(String orderableSession) {
		CurrentData.orderableSession = orderableSession;
	}
}
