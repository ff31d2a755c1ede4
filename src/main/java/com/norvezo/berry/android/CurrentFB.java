/*
 * Keeps one process-wide Facebook instance in a public static field.
 */
package com.norvezo.berry.android;

public class CurrentFB {
	public static Facebook faceBook;
}
