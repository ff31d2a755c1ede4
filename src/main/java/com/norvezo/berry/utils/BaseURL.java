/*
 * Base addresses that AllURL prefixes: the app backend and Facebook Graph.
 */
package com.norvezo.berry.utils;

public class BaseURL {
	public static String HTTP = "https://server.example/apps/app/";
	public static String GRAPH = "https://graph.facebook.com/";
}
