package com.norvezo.berry.holder;

import com.norvezo.berry.model.Eventinfo;

import java.util.Vector;

/*------------------------------
 * Static class to hold all the calendar events
 */
public class AllDates {
	
	/*----------------------------------
	 * variable declaration section
	 */
	private static  Vector<Eventinfo> allSpecificdate = new Vector<Eventinfo>();
	/**
	 * These counts are kept as text and start at "0". removeAll leaves them unchanged.
	 */
	public static String totalEvents="0";
	public static String totalSkips="0";

	/*----------------------------------
	 * getter for  variable allSpecificdate
	 */
	public static  Vector<Eventinfo> getAllDates() {
		return allSpecificdate;
	}

	/*----------------------------------
	 * setter for  variable allSpecificdate
	 */
	public static  void setAllDates(Vector<Eventinfo> allcalendarEvents) {
		// Keeps the passed vector itself, not a copy. Later setDate and removeAll calls act on the
		// caller's vector.
		AllDates.allSpecificdate = allcalendarEvents;
	}
	
	/*----------------------------------
	 * returns object from allSpecificdate at a specific position
	 */
	public static Eventinfo getDate(int pos)
	{
		// A position outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
		return allSpecificdate.elementAt(pos);
	}

	/*----------------------------------
	 * adds a new object to the vector
	 */
	public static void setDate(Eventinfo Date)
	{
		allSpecificdate.addElement(Date);
	}
	
	/*----------------------------------
	 * deletes all elemets from the vector
	 */
	public static void removeAll()
	{
		allSpecificdate.removeAllElements();		
	}

}
