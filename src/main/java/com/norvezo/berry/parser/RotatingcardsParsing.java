/*
 * Fetches text over HTTP and parses a JSON array of rotating cards into the AllRotatingcards
 * holder. getUrlData returns the raw response stream, GetText drains that stream into a String and
 * closes it, and connect parses the String, so callers chain them in that order.
 */
package com.norvezo.berry.parser;

import com.norvezo.berry.holder.AllRotatingcards;
import com.norvezo.berry.model.Rotatingcards;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RotatingcardsParsing 
{
	/**
	 * Sends a GET and returns the entity's content stream without reading it, so the caller owns
	 * the stream and must close it, which GetText does.
	 */
	public static InputStream getUrlData(String url) throws URISyntaxException, ClientProtocolException, IOException
	{
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(new URI(url));
		HttpResponse response = client.execute(get);
		return response.getEntity().getContent();
	}
	
	public static String GetText(InputStream in) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();
		String line = null;			
		try
		{
			// Every line, including the last, gets a trailing newline, so "a" then "b" with no
			// final newline comes back as "a\nb\n". The reader decodes with the platform default
			// charset.
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
			return sb.toString();
		}
		finally
		{
			// Closes the caller's stream even when readLine throws.
			in.close();
		}
	}
	
	public static boolean connect(String result) throws JSONException, IOException
	{
		boolean bool = true;
		AllRotatingcards.removeAll();
		if (result.length() < 1)
		{
			bool = false;
		}
		else
		{
			JSONArray loJSONArray = new JSONArray(result);
			for (int i = 0; i < loJSONArray.length(); i++) 
			{		
				Rotatingcards categories = new Rotatingcards();
				JSONObject catObject = loJSONArray.getJSONObject(i);
				try 
				{
					categories.setID( catObject.getString("ID"));
				} catch (Exception e) {}
				try 
				{
					categories.setCardID( catObject.getString("CardID"));
				} catch (Exception e) {}
				try 
				{
					categories.setCardType( catObject.getString("CardType"));
				} catch (Exception e) {}
				try 
				{
					// Reads the key CatdTitle exactly as spelled, so a response using any other
					// spelling leaves this setter uncalled.
					categories.setCatdTitle( catObject.getString("CatdTitle"));
				} catch (Exception e) {}				
				try 
				{
					categories.setCardFront( catObject.getString("CardFront"));
				} catch (Exception e) {}
				AllRotatingcards.setRotatingcards(categories);
			}
		}
		return bool;
	}
}
