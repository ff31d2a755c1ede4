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
	public static  Vector<FacebookPhoto> allFacebookPhoto =new Vector<FacebookPhoto>();

	/*----------------------------------
	 * getter for  variable allFacebookPhoto
	 */
	public static  Vector<FacebookPhoto> getAllFacebookPhoto() {
		return allFacebookPhoto;
	}
	
	/*----------------------------------
	 * setter for  variable allFacebookPhoto
	 */
	public static  void setAllFacebookPhoto(Vector<FacebookPhoto> allFacebookPhoto) {
		// The field is public, so it can also be replaced directly without this setter. Either way
		// the passed vector is kept, not copied.
		AllFacebookPhoto.allFacebookPhoto = allFacebookPhoto;
	}
	
	/*----------------------------------
	 * returns object from allFacebookPhoto at a specific position
	 */
	public static  FacebookPhoto getFacebookPhoto(int pos)
	{
		return allFacebookPhoto.elementAt(pos);
	}

	/*----------------------------------
	 * adds a new object to the vector
	 */
	public static void setFacebookPhoto(FacebookPhoto facebookPhoto)
	{
		allFacebookPhoto.addElement(facebookPhoto);
	}
	
	/*----------------------------------
	 * deletes all elemets from the vector
	 */
	public static void removeAll()
	{
		// Empties the vector in place, so any vector given to setAllFacebookPhoto is emptied too.
		allFacebookPhoto.removeAllElements();		
	}

}
