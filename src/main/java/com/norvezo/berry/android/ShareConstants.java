/*
 * Keeps one mutable, process-wide status string, starting empty.
 */
package com.norvezo.berry.android;

public class ShareConstants {
	public static String status = "";
}
