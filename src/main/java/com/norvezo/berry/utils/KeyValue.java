/*
 * An immutable pair: both fields are set once in the constructor and only read afterwards, so
 * getKey and getValue never return null.
 */
package com.norvezo.berry.utils;

/**
 * One query parameter; null becomes "".
 */
public class KeyValue {

	private String key;
	private String value;

	public KeyValue(String key, String value) {
		this.key = key == null ? "" : key;
		this.value = value == null ? "" : value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
