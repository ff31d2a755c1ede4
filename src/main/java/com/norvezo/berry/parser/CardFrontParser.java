/*
 * Replaces the contents of AllCardFront with one Cardinfo for each element of a top-level JSON
 * array, reading CardID, CardTitle and CardFront where they are present.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.holder.AllCardFront;
import com.norvezo.berry.model.Cardinfo;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardFrontParser  {

	
	public static boolean connect(String result) throws JSONException, IOException{
		
		// Clearing comes first and there is no empty check, so an empty or non-array reply throws
		// JSONException after the holder has already been emptied. Otherwise the method returns
		// true at its only return.
		AllCardFront.removeAll();
	    
		 JSONArray json = new JSONArray(result);
		
		for (int i = 0; i < json.length(); ++i) {
		       Cardinfo category = new Cardinfo();
		       JSONObject catObject = json.getJSONObject(i);
		       try {
				category.setCardID(catObject.getString("CardID"));
		       }catch (Exception e) {
				}
		       try {
				category.setCardTitle(catObject.getString("CardTitle"));
		       }catch (Exception e) {
				}
		       try {
				category.setCardFront(catObject.getString("CardFront"));
		       }catch (Exception e) {
				}
		       
		      
		       
		       AllCardFront.setCardinfo(category);
		       
				
		      
		   } 
		 
		return true;
		
		
	}
}
