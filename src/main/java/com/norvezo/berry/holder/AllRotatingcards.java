package com.norvezo.berry.holder;

import com.norvezo.berry.model.Rotatingcards;

import java.util.Vector;

/*------------------------------
 * Static class to hold all the rotating cards
 */
public class AllRotatingcards {

	/*----------------------------------
	 * variable declaration section
	 */
	private static Vector<Rotatingcards> allRotatingcards = new Vector<Rotatingcards>();

	/*----------------------------------
	 * getter for  variable allRotatingcards
	 */
	public static Vector<Rotatingcards> getAllRotatingcards() {
		// Returns the live vector, so edits through it are seen by every caller.
		return allRotatingcards;
	}

	/*----------------------------------
	 * setter for  variable allRotatingcards
	 */
	public static void setAllRotatingcards(Vector<Rotatingcards> allRotatingcards) {
		// Keeps the passed vector itself, not a copy, so later adds and removeAll change it for
		// the caller too.
		AllRotatingcards.allRotatingcards = allRotatingcards;
	}

	/*----------------------------------
	 * returns object from allRotatingcards at a specific position
	 */
	public static Rotatingcards getRotatingcards(int pos) {
		return allRotatingcards.elementAt(pos);
	}

	/*----------------------------------
	 * adds a new object to the vector
	 */
	public static void setRotatingcards(Rotatingcards Rotatingcards) {
		allRotatingcards.addElement(Rotatingcards);
	}

	/*----------------------------------
	 * deletes all elemets from the vector
	 */
	public static void removeAll() {
		allRotatingcards.removeAllElements();
	}

}
