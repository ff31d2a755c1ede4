/*
 * Turns a Bitmap into JPEG bytes at quality 90, and returns an empty array rather than null for a
 * null bitmap.
 */
package com.norvezo.berry.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

	public static byte[] convertToByte(Bitmap bmp) {
		if (bmp == null) {
			return new byte[0];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
