package com.norvezo.berry.holder;

import com.norvezo.berry.model.SentCard;

import java.util.Vector;

/*------------------------------
 * Static class to hold all the previous sent cards
 */
public class AllPreviousSentCard {

	/*----------------------------------
	 * variable declaration section
	 */
	private static Vector<SentCard> allPreviousCard = new Vector<SentCard>();
	/**
	 * These counts are kept as text and start at "1". removeAll does not touch them.
	 */
	public static String totalCards = "1";
	public static String totalSkips = "1";
	
	/*----------------------------------
	 * getter for  variable allPreviousCard
	 */
	public static Vector<SentCard> getAllPreviousCard() {
		return allPreviousCard;
	}

	/*----------------------------------
	 * setter for  variable allPreviousCard
	 */
	public static void setAllPreviousCard(Vector<SentCard> allPreviousCard) {
		// Keeps the passed vector itself, so setPreviousCard and removeAll then act on that same
		// vector.
		AllPreviousSentCard.allPreviousCard = allPreviousCard;
	}
	
	/*----------------------------------
	 * returns object from allPreviousCard at a specific position
	 */
	public static SentCard getPreviousCard(int pos) {
		// A pos outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
		return allPreviousCard.elementAt(pos);
	}
	
	/*----------------------------------
	 * adds a new object to the vector
	 */
	public static void setPreviousCard(SentCard previousCard) {
		allPreviousCard.addElement(previousCard);
	}
	
	/*----------------------------------
	 * deletes all elemets from the vector
	 */
	public static void removeAll() {
		allPreviousCard.removeAllElements();
	}

}
