/*
 * Holds one shared static list of Howheard entries and derives from it a parallel list of their
 * texts and a text-to-index search.
 */
package com.norvezo.berry.holder;

import com.norvezo.berry.model.Howheard;

import java.util.Vector;

public class AllHowheard 
{
	private static  Vector<Howheard> allHowheard = new Vector<Howheard>();

	public static  Vector<Howheard> getAllHowheard() {
		return allHowheard;
	}
	
	/**
	 * Builds a new vector on each call, in the same order, so index i here is entry i of the
	 * holder.
	 */
	public static Vector<String> getAllHowHeardText()
	{
		Vector<String> temp = new Vector<String>();
		
		for (Howheard Howheard : allHowheard) {
			temp.addElement(Howheard.getHowHeardText());
			
		}
		
		return temp;
		
	}
	
	/**
	 * Trims both sides and ignores case, so " Radio" matches "radio "; no match returns 0.
	 */
	public static int getPositionByHowHeardText(String data)
	{
		int pos=0;
		for (Howheard Howheard : allHowheard) {
			if(Howheard.getHowHeardText().trim().equalsIgnoreCase(data.trim()))
			return pos;	
			pos++;
		}
		return 0;
		
	}

	public static  void setAllHowheard(Vector<Howheard> allHowheard) {
		AllHowheard.allHowheard = allHowheard;
	}
	
	public static Howheard getHowheard(int pos)
	{
		return allHowheard.elementAt(pos);
	}
	
	public static void setHowheard(Howheard Howheard)
	{
		allHowheard.addElement(Howheard);
	}
	
	public static void removeAll()
	{
		allHowheard.removeAllElements();		
	}

}
