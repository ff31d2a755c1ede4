/*
 * Reads and writes a user's name, mail, id, data blob, login flag and storage-permission flag in
 * the private "AppPreferences" store, which is the same file SharedPreferencesHelper uses. Each
 * setter writes one key with a synchronous commit. Each getter returns an empty string or false
 * when its key was never set. The calls need no set order, and any Context reaches the same file.
 */
package com.norvezo.berry.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistentUser {

	/**
	 * Must match SharedPreferencesHelper's file name, so keys such as "password" are shared
	 * between the two classes.
	 */
	private static final String PREFS_FILE_NAME = "AppPreferences";

	private static final String USERDATA = "userdata";
	private static final String PASSWORD = "password";
	private static final String USERNAME = "username";
	private static final String USERMAIL = "usermail";
	private static final String USERID = "userid";
	private static final String IS_PERMISSION_STORAGE = "isstoragepermission";

	/**
	 * Returns "" when the key is absent, as it is right after either class's setPassword runs.
	 */
	public static String getPassword(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return prefs.getString(PASSWORD, "");
	}

	/**
	 * Keeps no password on the device: it removes the "password" entry, the same one that
	 * SharedPreferencesHelper.setPassword clears.
	 */
	public static void setPassword(Context ctx, String data) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(PASSWORD);
		editor.commit();
	}

	public static void setUserData(Context ctx, String data) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// commit blocks until the change is written and returns a success flag, which is ignored
		// here.
		editor.putString(USERDATA, data);
		editor.commit();
	}

	public static String getUserData(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return prefs.getString(USERDATA, "");
	}

	public static void setUserName(Context ctx, String data) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(USERNAME, data);
		editor.commit();
	}

	public static String getUserName(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return prefs.getString(USERNAME, "");
	}

	public static void setUsermaile(Context ctx, String data) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(USERMAIL, data);
		editor.commit();
	}

	public static String getUsermail(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return prefs.getString(USERMAIL, "");
	}

	/**
	 * Only sets the "LOGIN" flag to false; the stored name, mail, id and user data stay, and
	 * SharedPreferencesHelper's separate "logged" flag is untouched.
	 */
	public static void logOut(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		prefs.edit().putBoolean("LOGIN", false).commit();
	}

	public static void setLogin(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		prefs.edit().putBoolean("LOGIN", true).commit();
	}

	/**
	 * Reads "LOGIN", not the "logged" key that SharedPreferencesHelper.isLoggedIn reads, so the
	 * two results can disagree.
	 */
	public static boolean isLogged(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return prefs.getBoolean("LOGIN", false);
	}

	/**
	 * Stores under "USERID", the same literal that igetUserId reads back; keys are case-sensitive.
	 */
	public static void setUserid(Context c, String id) {
		SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		prefs.edit().putString("USERID", id).commit();
	}

	public static String igetUserId(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return prefs.getString("USERID", "");
	}

	/**
	 * Stores under the literal "IS_PERMISSION_STORAGE", which isStoragePermission reads; the value
	 * is false until first set.
	 */
	public static void setIsPermissionStorage(Context c, boolean isPermited) {
		SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		prefs.edit().putBoolean("IS_PERMISSION_STORAGE", isPermited).commit();
	}

	public static boolean isStoragePermission(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return prefs.getBoolean("IS_PERMISSION_STORAGE", false);
	}
	
}
