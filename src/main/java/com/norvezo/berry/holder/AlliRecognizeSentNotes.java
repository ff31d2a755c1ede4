package com.norvezo.berry.holder;

import com.norvezo.berry.model.IrecognizeSentNotes;

import java.util.Vector;

/*------------------------------
 * Static class to hold all the recognition sent notes
 */

public class AlliRecognizeSentNotes {
	
	
	/*----------------------------------
	 * variable declaration section
	 */
	private static  Vector<IrecognizeSentNotes> allSentNotes = new Vector<IrecognizeSentNotes>();

	/*----------------------------------
	 * getter for  variable allSentNotes
	 */
	public static  Vector<IrecognizeSentNotes> getAllSentNotes() {
		return allSentNotes;
	}

	/*----------------------------------
	 * setter for  variable allSentNotes
	 */
	public static  void setAllSentNotes(
			Vector<IrecognizeSentNotes> allSentNotes) {
				// Keeps the passed vector itself, so removeAll here also empties it.
				AlliRecognizeSentNotes.allSentNotes = allSentNotes;
	}
	
	/*----------------------------------
	 * returns object from allSentNotes at a specific position
	 */
	public static IrecognizeSentNotes getSentNotes(int pos)
	{
		// A pos outside 0 to size-1 throws.
		return allSentNotes.elementAt(pos);
	}
	
	/*----------------------------------
	 * adds a new object to the vector
	 */
	public static void setSentNotes(IrecognizeSentNotes SentNotes)
	{
		allSentNotes.addElement(SentNotes);
	}
	
	/*----------------------------------
	 * deletes all elemets from the vector
	 */
	public static void removeAll()
	{
		allSentNotes.removeAllElements();		
	}

}
