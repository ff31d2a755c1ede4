/*
 * Keeps one shared, lazily created object that holds a channel ID and a crash-log string for the
 * whole process. getInstance creates it on the first call and returns that same object after that;
 * the getters return null until a setter runs.
 */
package com.norvezo.berry;

import android.content.Context;

public class ModelTerryBerry {


	// Instance of the Class
	private static ModelTerryBerry modelTerryBerry;
	private String mChannelID;
	private String crashLog;
	private Context context;
	
	
	// Private Constructor
	private ModelTerryBerry() {

	}
	

	/**
	 * The null check creates the instance on the first call only; each later call returns the
	 * stored object.
	 */
	public static ModelTerryBerry getInstance() {
		if (modelTerryBerry == null) {
			
			modelTerryBerry = new ModelTerryBerry();
		}
		return modelTerryBerry;
	}


	public String getmChannelID() {
		return mChannelID;
	}


	public void setmChannelID(String mChannelID) {
		this.mChannelID = mChannelID;
	}


	public String getCrashLog() {
		return crashLog;
	}


	public void setCrashLog(String crashLog) {
		this.crashLog = crashLog;
	}
	
}
