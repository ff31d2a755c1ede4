/*
 * Fetches a JSON array from the about endpoint on a background thread while a busy dialog shows,
 * then back on the UI thread takes the first object's "AboutURL" and loads it into the WebView.
 * Results pass from the worker thread to the UI thread through the response field. MyWebViewClient
 * keeps link navigation inside the WebView and shows its own busy dialog during each page load.
 * With no connection only an error alert appears. The contact text opens a mail intent, and
 * setBack and setHome take a View so they can serve as click handlers.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvezo.berry.utils.AlertMessage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.SharedPreferencesHelper;
import com.norvezo.berry.utils.StartHome;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutTerryberryActivity extends Activity {
	
	private Context con;
	
	private TextView aboutterryberryview;
	
	private WebView web;
	
	private TextView contactview;
	
	private String response = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutterryberry);
		
		// Kept so the anonymous listeners and the worker thread's runnables can reach the Activity
		// as a Context.
		con=this;
		
		aboutterryberryview=(TextView)findViewById(R.id.aboutterryberryAboutTerryberry);
		
		contactview=(TextView)findViewById(R.id.mytestcontactview);
		
		contactview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AndroidUtils.sendMailIntent(con);
			}
		});
		
		parseQuery();
		
	}
	public void parseQuery() {
		// When offline, nothing is requested and the WebView is never set up.
		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error",
					"no Internet");
		} else {
			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();
			// The network call runs off the UI thread and writes response, which the runnable
			// posted below reads afterwards.
			Thread d = new Thread(new Runnable() {
				public void run() {
					
					try {
						// If any of the caught exceptions occurs, response keeps its earlier value
						// (initially empty), so the JSON parse below throws and the error alert is
						// shown.
						response = HTTPHandler.GetDataFromURL(AllURL.aboutURL());
						
					} catch (ClientProtocolException e1) {
						e1.printStackTrace();
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					// View work must happen on the UI thread; the dialog is dismissed before
					// parsing so it closes whether the parse succeeds or not.
					AboutTerryberryActivity.this.runOnUiThread(new Runnable() {
						public void run() {

							if (busyNow != null)
								busyNow.dismis();

							try {
								// Expects a non-empty array whose first object has an AboutURL
								// key; an empty array or missing key raises JSONException and
								// leads to the alert.
								JSONArray jarry = new JSONArray(response);
								JSONObject aboutjobj=jarry.getJSONObject(0);
								String urlstr=aboutjobj.getString("AboutURL");
								
								web=(WebView)findViewById(R.id.aboutterryberrywebview);
								web.setBackgroundColor(Color.TRANSPARENT);
								
								web.getSettings().setJavaScriptEnabled(true); // enable javascript
								web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
								web.getSettings().setSupportMultipleWindows(false);
								web.getSettings().setSupportZoom(true);
								
								// Hide the vertical scrollbar
								web.setVerticalScrollBarEnabled(false);
								web.setHorizontalScrollBarEnabled(true);
								
								// Hide the horizontal scrollbar
								web.setHorizontalScrollBarEnabled(false);
								
								web.getSettings().setUserAgentString("silly_that_i_have_to_do_this");
							
								web.setWebViewClient(new MyWebViewClient());

								web.loadUrl(urlstr);
							}catch(JSONException e){
								AlertMessage.showMessage(
										con,
										"Terryberry About",
									"Something went wrong!");
							
							}
							
						}
					});
				}
			});
			d.start();
		}
		
	}
	public void setBack(View v){
		finish();
	}
	public void setHome(View v){
		StartHome.showHome(con);
	}

	/**
	 * Holds one BusyDialog per client instance, created when the client is constructed; it is
	 * shown on every page start and dismissed on every finish.
	 */
	private class MyWebViewClient extends WebViewClient{
		BusyDialog busyNow= new BusyDialog(con, true);
		public void onPageFinished(WebView view, String url) {
			
			Log.d("web status", "onPageFinished");
			

			busyNow.dismis();
			
			// After each page finishes, runs JavaScript that passes the page's html innerHTML,
			// wrapped in head tags, to window.HTMLOUT.showHTML.
			web.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		}

		@Override
		public void onPageStarted(WebView view,String url,Bitmap favicon) {
			Log.d("web status", "onPageStarted");
			busyNow.show();
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,String url){
			Log.d("clicked data is ", url);
			// Returning true after loading the URL here keeps every clicked link inside this
			// WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}

	}

}
