/*
 * Holds one shared static list of Notes objects, read by index or whole, appended to one at a time
 * and emptied in place by removeAll.
 */
package com.norvezo.berry.holder;

import com.norvezo.berry.model.Notes;

import java.util.Vector;

public class AllNotes {
	
	private static  Vector<Notes> allNotes = new Vector<Notes>();

	public static  Vector<Notes> getAllNotes() {
		return allNotes;
	}

	public static  void setAllNotes(Vector<Notes> allNotes) {
		AllNotes.allNotes = allNotes;
	}
	
	public static Notes getNotes(int pos)
	{
		return allNotes.elementAt(pos);
	}
	
	public static void setNotes(Notes Notes)
	{
		allNotes.addElement(Notes);
	}
	
	public static void removeAll()
	{
		allNotes.removeAllElements();		
	}

}
