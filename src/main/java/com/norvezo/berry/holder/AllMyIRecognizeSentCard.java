/*
 * Holds one shared static list of SentCard objects; the getter hands out the live vector, so edits
 * through it change the holder, and the setter replaces it by reference.
 */
package com.norvezo.berry.holder;

import com.norvezo.berry.model.SentCard;

import java.util.Vector;

public class AllMyIRecognizeSentCard {
	
	private static  Vector<SentCard> allMyIRecognizeSendCard = new Vector<SentCard>();

	public static  Vector<SentCard> getAllMyIRecognizeSendCard() {
		return allMyIRecognizeSendCard;
	}

	public static  void setAllMyIRecognizeSendCard(
			Vector<SentCard> allMyIRecognizeSendCard) {
				AllMyIRecognizeSentCard.allMyIRecognizeSendCard = allMyIRecognizeSendCard;
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException when pos is outside 0 to size minus one.
	 */
	public static SentCard getMyIRecognizeSendCard(int pos)
	{
		return allMyIRecognizeSendCard.elementAt(pos);
	}
	
	public static void setMyIRecognizeSendCard(SentCard MyIRecognizeSendCard)
	{
		allMyIRecognizeSendCard.addElement(MyIRecognizeSendCard);
	}
	
	public static void removeAll()
	{
		allMyIRecognizeSendCard.removeAllElements();		
	}

}
