/*
 * Holds one static Success string, set by callers and cleared back to "" by resetInfo.
 */
package com.norvezo.berry.holder;

public class CreditCheckInfo {
	
	private static String Success= "";
	
    public static void resetInfo()
    {
    	Success= "";
    	
    }
    
	public static String getSuccess() {
		return Success;
	}
	public static void setSuccess(String success) {
		Success = success;
	}

}
