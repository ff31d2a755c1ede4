/*
 * Keeps one shared success value as a static String, which resetInfo sets back to empty.
 */
package com.norvezo.berry.model;

public class CreditCheckInfo {

	private static String Success = "";
	
	public static void resetInfo(){
		Success = "";
	}
	public static String getSuccess() {
		return Success;
	}
	public static void setSuccess(String success) {
		Success = success;
	}
	

}
