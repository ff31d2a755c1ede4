package com.norvezo.berry.utils;

import java.nio.charset.Charset;

public class UrlUtils {

	/**
	 * Encodes one name or value of a query: A-Za-z0-9-._~ stay as they are, every other character
	 * ('=', '&' and '%' included) becomes %XX of its UTF-8 bytes.
	 */
	public static String encode(String s) {
		StringBuilder sb = new StringBuilder();
		for (byte b : s.getBytes(Charset.forName("UTF-8"))) {
			int c = b & 0xff;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| "-._~".indexOf(c) >= 0) {
				sb.append((char) c);
			} else {
				sb.append(String.format("%%%02X", c));
			}
		}
		return sb.toString();
	}
}
