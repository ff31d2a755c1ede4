package com.norvezo.berry.holder;

import com.norvezo.berry.model.Cardinfo;

import java.util.Vector;

/*------------------------------
 * Static class to hold all the card fronts.
 */
public class AllCardFront {
	
	/*----------------------------------
	 * variable declaration section
	 */
	private static  Vector<Cardinfo> allCardinfo = new Vector<Cardinfo>();
	
	/*----------------------------------
	 * getter for  variable allCardinfo
	 */
	public static  Vector<Cardinfo> getAllCardinfo() {
		return allCardinfo;
	}
	
	/*----------------------------------
	 * get card position by its id
	 */
	public static int getCardPositionByID(String temp)
	{
		// Counts in vector order; matching ignores case, and a card whose ID is null throws here.
		int pos=0;
		for (Cardinfo SingleCardinfo : allCardinfo) {
			if(SingleCardinfo.getCardID().equalsIgnoreCase(temp))
			return pos;
			pos++;
		}
		
		// No match, or an empty vector, also gives 0, the same as a match on the first card.
		return 0;
		
	}
	
	/*----------------------------------
	 * setter for  variable allCardinfo
	 */
	public static  void setAllCardinfo(Vector<Cardinfo> allCardinfo) {
		// Keeps the passed vector itself, not a copy, so removeAll here also empties the caller's
		// vector.
		AllCardFront.allCardinfo = allCardinfo;
	}
	
	/*----------------------------------
	 * returns object from allcardinfo at a specific position
	 */
	public static Cardinfo getCardinfo(int pos)
	{
		return allCardinfo.elementAt(pos);
	}
	
	/*----------------------------------
	 * adds a new object to the vector
	 */
	public static void setCardinfo(Cardinfo Cardinfo)
	{
		allCardinfo.addElement(Cardinfo);
	}
	
	/*----------------------------------
	 * deletes all elemets from the vector
	 */
	public static void removeAll()
	{
		allCardinfo.removeAllElements();		
	}

}
