/*
 * Wraps the private "AppPreferences" store for app settings (first run, photo, shake, language,
 * sponsor, user info, login flag). It also adds two device queries: the installed version name and
 * network reachability. Every setter commits one key synchronously. Every getter supplies its own
 * default when the key is absent, so a fresh install reads first run, photo and shake as true,
 * language as "English" and the strings as empty. The store is the same file PersistentUser uses.
 */
package com.norvezo.berry.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public final class SharedPreferencesHelper {
	
	private static final String LOG_TAG = "SharedPreferencesHelper";
	
	private static final String PREFS_FILE_NAME = "AppPreferences";
	private static final String SPONSOR = "Sponsor";
	private static final String PASSWORD = "password";
	private static final String SHAKE = "shake";
	private static final String PHOTO = "photo";
	private static final String LANGUAGE = "mylanguage";
	private static final String USERINFO = "userinfo";
	private static final String LOGGED = "logged";
	private static final String FIRSTTime = "FIRSTTime";
	
	/**
	 * Defaults to true, so a new install counts as a first run until setFirstTime(ctx, false) is
	 * stored.
	 */
	public static boolean getFirstTime(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return prefs.getBoolean(FIRSTTime, true);
	}
    /**
     * Defaults to true, as isShakeEnabled does, so both features start enabled.
     */
    public static boolean isPhotoEnabled(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(PHOTO, true);
    }
    /**
     * Reads "logged", which is separate from PersistentUser's "LOGIN" key; setting one leaves the
     * other unchanged.
     */
    public static boolean isLoggedIn(Context ctx) {
    	 SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
         return prefs.getBoolean(LOGGED, false);
	}
	/**
	 * Commits synchronously, so a following isLoggedIn call sees the new value.
	 */
	public static void setLogin(Context ctx, boolean flag) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(LOGGED, flag);
		editor.commit();
	}
    public static boolean isShakeEnabled(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(SHAKE, true);
    } 
	
	public static void setPhotoEnable(Context ctx, boolean flag) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PHOTO, flag);
		editor.commit();
	}  
	
	public static void setShakeEnable(Context ctx, boolean flag) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHAKE, flag);
		editor.commit();
	}
	
	public static void setFirstTime(Context ctx, boolean flag) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FIRSTTime, flag);
		editor.commit();
	}	
	/**
	 * Falls back to "English" until setSelectedLangugae stores a value.
	 */
	static public String getSelectedLangauge(Context ctx) {
    	SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(LANGUAGE, "English");
    }	
	/**
	 * Shares the "password" key with PersistentUser.getPassword.
	 */
	static public String getPassword(Context ctx) {
    	SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PASSWORD, "");
    }
	/**
	 * Returns "" until setSponsor stores a value.
	 */
	static public String getSponsor(Context ctx) {
    	SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(SPONSOR, "");
    }
    static public void setSelectedLangugae(Context ctx, String data) {
    	SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LANGUAGE, data);
		editor.commit();
    }
    static public void setSponsor(Context ctx, String data) {
    	SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SPONSOR, data);
		editor.commit();
    }   
    
    /**
     * Ignores data and removes the "password" key, so getPassword returns "" afterward.
     */
    static public void setPassword(Context ctx, String data) {
    	SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PASSWORD);
		editor.commit();
    } 
    
	
	static public String getUserInfo(Context ctx) {
    	SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(USERINFO, "");
    }
	
    /**
     * Stores the whole string under "userinfo"; getUserInfo returns it unchanged, or "" if it was
     * never set.
     */
    static public void setUserInfo(Context ctx, String data) {
    	SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USERINFO, data);
		editor.commit();
    }    
	
    /**
     * @return application's version name from the {@code PackageInfo}.
     */
    public static CharSequence getVersionName(Context ctx) {
      // Stays "" when the lookup throws; the caught error is logged and not rethrown.
      CharSequence version_name = "";
      try {
        // Flags value 0 requests basic package info, which includes versionName.
        PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
            ctx.getPackageName(), 0);
        version_name = packageInfo.versionName;
      } catch (PackageManager.NameNotFoundException nnfe) {
        Log.e(LOG_TAG, "", nnfe);
      }
      return version_name;
    }

	/**
	 * Treats connecting as online: returns true when an active network exists and is connected or
	 * connecting, and false when none is active.
	 */
	public static boolean isOnline(Context ctx) {
		ConnectivityManager cm =
		        (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		    // getActiveNetworkInfo returns null when no network is active, hence the null check
		    // before isConnectedOrConnecting.
		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		        return true;
		    }
		    return false;
	}
	
}
