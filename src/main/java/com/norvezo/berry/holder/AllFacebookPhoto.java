package com.norvezo.berry.holder;

import com.norvezo.berry.model.FacebookPhoto;

import java.util.Vector;

/*------------------------------
 * Static class to hold all the photo information
 */
public class AllFacebookPhoto {
	
	/*----------------------------------
	 * variable declaration section
	 */
	public static  Vector<FacebookPhoto> allHotelMenu =new Vector<FacebookPhoto>();

	/*----------------------------------
	 * getter for  variable allHotelMenu
	 */
	public static  Vector<FacebookPhoto> getAllHotelMenu() {
		return allHotelMenu;
	}
	
	/*----------------------------------
	 * setter for  variable allHotelMenu
	 */
	public static  void setAllHotelMenu(Vector<FacebookPhoto> allHotelMenu) {
		// The field is public, so it can also be replaced directly without this setter. Either way
		// the passed vector is kept, not copied.
		AllFacebookPhoto.allHotelMenu = allHotelMenu;
	}
	
	/*----------------------------------
	 * returns object from allHotelMenu at a specific position
	 */
	public static  FacebookPhoto getHotelMenu(int pos)
	{
		return allHotelMenu.elementAt(pos);
	}

	/*----------------------------------
	 * adds a new object to the vector
	 */
	public static void setHotelMenu(FacebookPhoto HotelMenu)
	{
		allHotelMenu.addElement(HotelMenu);
	}
	
	/*----------------------------------
	 * deletes all elemets from the vector
	 */
	public static void removeAll()
	{
		// Empties the vector in place, so any vector given to setAllHotelMenu is emptied too.
		allHotelMenu.removeAllElements();		
	}

}
