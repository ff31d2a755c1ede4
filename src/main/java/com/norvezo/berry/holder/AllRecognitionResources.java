/*
 * Holds one shared static list of RecognitionResources objects for the whole app, with whole-list
 * get and set, read by index, append and clear.
 */
package com.norvezo.berry.holder;

import com.norvezo.berry.model.RecognitionResources;

import java.util.Vector;

public class AllRecognitionResources {
	
	private static  Vector<RecognitionResources> allRecognitionResources = new Vector<RecognitionResources>();

	public static  Vector<RecognitionResources> getAllRecognitionResources() {
		return allRecognitionResources;
	}

	public static  void setAllRecognitionResources(
			Vector<RecognitionResources> allRecognitionResources) {
				AllRecognitionResources.allRecognitionResources = allRecognitionResources;
	}
	
	public static RecognitionResources getRecognitionResources(int pos)
	{
		return allRecognitionResources.elementAt(pos);
	}
	
	public static void setRecognitionResources(RecognitionResources RecognitionResources)
	{
		allRecognitionResources.addElement(RecognitionResources);
	}
	
	/**
	 * Empties the current vector in place, so any vector earlier passed to
	 * setAllRecognitionResources or taken from the getter is emptied too.
	 */
	public static void removeAll()
	{
		allRecognitionResources.removeAllElements();		
	}

}
