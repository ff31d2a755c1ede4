package com.norvezo.berry.holder;

import com.norvezo.berry.model.Eventinfo;

import java.util.Vector;

/*------------------------------
 * Static class to hold all the events information
 */
public class AllEventinfo {
	
	/*----------------------------------
	 * variable declaration section
	 */
	private static  Vector<Eventinfo> allEventinfo = new Vector<Eventinfo>();
	
	/*----------------------------------
	 * getter for  variable allEventinfo
	 */
	public static  Vector<Eventinfo> getAllEventinfo() {
		// Returns the live vector, so changes made through it are seen by every other user of this
		// holder.
		return allEventinfo;
	}

	/*----------------------------------
	 * setter for  variable allEventinfo
	 */
	public static  void setAllEventinfo(Vector<Eventinfo> allEventinfo) {
		// Keeps the passed vector itself, so later adds and removeAll also change the caller's
		// vector.
		AllEventinfo.allEventinfo = allEventinfo;
	}
	
	/*----------------------------------
	 * returns object from allEventinfo at a specific position
	 */
	public static Eventinfo getEventinfo(int pos)
	{
		// Position must be from 0 to size minus one, or elementAt throws.
		return allEventinfo.elementAt(pos);
	}

	/*----------------------------------
	 * adds a new object to the vector
	 */
	public static void setEventinfo(Eventinfo Eventinfo)
	{
		allEventinfo.addElement(Eventinfo);
	}
	
	/*----------------------------------
	 * deletes all elemets from the vector
	 */
	public static void removeAll()
	{
		allEventinfo.removeAllElements();		
	}

}
