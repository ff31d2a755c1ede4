// Stand-in for the app's Facebook Util: holds the friend FriendsList picked (FriendID -1 = none).
package com.norvezo.berry.android;

public class Util {

	public static long FriendID = -1;
	public static String FriendName = "";
}
