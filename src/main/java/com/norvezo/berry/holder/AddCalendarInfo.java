package com.norvezo.berry.holder;

/**
 * Holds one shared result string; all callers read and write the same static value until resetInfo
 * empties it.
 */
public class AddCalendarInfo {
	
	private static String Success = "";
	
	/*----------------------------------
	 * function to reset the local variables
	 *-----------------------------------
	 * */
	public static void resetInfo() {
		
		Success = "";
		
	}

	/*----------------------------------
	 * function to get local variable contents
	 */
	public static String getSuccess() {
		return Success;
	}

	/*----------------------------------
	 * function to set local variable contents
	 */
	public static void setSuccess(String success) {
		Success = success;
	}

}
