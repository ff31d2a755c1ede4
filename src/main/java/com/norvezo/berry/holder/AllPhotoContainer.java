package com.norvezo.berry.holder;

import com.norvezo.berry.model.PhotoContainer;

import java.util.Vector;

/*------------------------------
 * Static class to hold all the photo containers
 */

public class AllPhotoContainer {

	/*----------------------------------
	 * variable declaration section
	 */
	public static Vector<PhotoContainer> allPhotocontainerHolder = new Vector<PhotoContainer>();

	/*----------------------------------
	 * getter for  variable allPhotocontainerHolder
	 */
	public static Vector<PhotoContainer> getfullVectorOfPhotoContainer() {
		return allPhotocontainerHolder;
	}


	/*----------------------------------
	 * setter for  variable allPhotocontainerHolder
	 */
	public static void setAllPhoto(Vector<PhotoContainer> allPhoto) {
		// Replaces the shared vector with the caller's own. The field is public, so it can also be
		// swapped directly.
		AllPhotoContainer.allPhotocontainerHolder = allPhoto;
	}
	
	/*----------------------------------
	 * returns object from allPhotocontainerHolder at a specific position
	 */
	public static PhotoContainer getPhoto(int pos) {
		// Returns the PhotoContainer at pos; a pos outside 0 to size-1 throws.
		return allPhotocontainerHolder.elementAt(pos);
	}
	
	/*----------------------------------
	 * adds a new object to the vector
	 */
	public static void setPhoto(PhotoContainer photo) {
		allPhotocontainerHolder.addElement(photo);
	}
	
	/*----------------------------------
	 * deletes all elemets from the vector
	 */
	public static void removeAll() {
		// Clears in place, so a vector given to setAllPhoto is emptied as well.
		allPhotocontainerHolder.removeAllElements();
	}

}
