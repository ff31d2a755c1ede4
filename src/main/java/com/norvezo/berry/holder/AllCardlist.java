/*
 * Keeps one app-wide list of Cardinfo objects in a static Vector that all callers share, with add,
 * index lookup, ID search and clear.
 */
package com.norvezo.berry.holder;

import com.norvezo.berry.model.Cardinfo;

import java.util.Vector;

public class AllCardlist {
	private static  Vector<Cardinfo> allCardinfo = new Vector<Cardinfo>();
	public static String totalCards="1";
	public static String totalSkips="1";
	
	public static  Vector<Cardinfo> getAllCardinfo() {
		return allCardinfo;
	}
	
	/**
	 * Matching ignores case, so with IDs "a1","B2" a search for "b2" gives 1; no match also gives
	 * 0, the same as a hit at index 0.
	 */
	public static int getCardPositionByID(String temp)
	{
		int pos=0;
		for (Cardinfo SingleCardinfo : allCardinfo) {
			if(SingleCardinfo.getCardID().equalsIgnoreCase(temp))
			return pos;
			pos++;
		}
		
		return 0;
		
	}
	

	public static  void setAllCardinfo(Vector<Cardinfo> allCardinfo) {
		AllCardlist.allCardinfo = allCardinfo;
	}
	
	public static Cardinfo getCardinfo(int pos)
	{
		return allCardinfo.elementAt(pos);
	}
	
	public static void setCardinfo(Cardinfo Cardinfo)
	{
		allCardinfo.addElement(Cardinfo);
	}
	
	public static void removeAll()
	{
		allCardinfo.removeAllElements();		
	}

}
