package com.norvezo.berry.holder;

public class Copyright {
	
	private static String ID="";
	private static String Copyright="";
	
	public static void resetInfo()
	{
		ID="";
		Copyright="";
	}
	public static void setID(String iD) {
		ID = iD;
	}
	public static String getCopyright() {
		return Copyright;
	}
	public static void setCopyright(String copyright) {
		Copyright = copyright;
	}
	

}
