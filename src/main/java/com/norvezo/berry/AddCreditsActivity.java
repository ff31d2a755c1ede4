/*
 * Shows the add-credits web page inside the about layout: the header is relabelled and the WebView
 * is configured and pointed straight at AllURL.addCredits(), with no connectivity check or JSON
 * step. The busy indicator lives in the activity's busyNow field, which MyWebViewClient replaces
 * on each page start and dismisses on each page finish. The contact text shows a toast and opens a
 * mail intent.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.StartHome;

public class AddCreditsActivity extends Activity {
	
	private Context con;
	
	private TextView aboutterryberryview;
	
	private WebView web;
	
	private TextView contactview;
	
	private String response = "";
	
	/**
	 * Stays null until the first page starts; each onPageStarted dismisses and replaces it.
	 */
	BusyDialog busyNow = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the about layout, which is why the header text is overwritten with "Add Credits"
		// below.
		setContentView(R.layout.aboutterryberry);
		
		con=this;
		
		aboutterryberryview=(TextView)findViewById(R.id.aboutterryberryAboutTerryberry);
		aboutterryberryview.setText("Add Credits");
				
		contactview=(TextView)findViewById(R.id.mytestcontactview);
		
		contactview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Toast.makeText(con, "this is contact", Toast.LENGTH_SHORT).show();
				
				AndroidUtils.sendMailIntent(con);
			}
		});
		
		parseQuery();
		
	}
	public void setBack(View v){
		finish();
	}
	public void setHome(View v){
		StartHome.showHome(con);
	}
	/**
	 * Makes no request of its own: called from onCreate on the UI thread, it configures the
	 * WebView and loads the credits URL directly.
	 */
	public void parseQuery() {
			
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

			web.loadUrl(AllURL.addCredits());
		
	}

	/**
	 * Reads and writes the outer busyNow field, so only the dialog referenced at the moment is
	 * dismissed when a page finishes.
	 */
	private class MyWebViewClient extends WebViewClient{
		
		public void onPageFinished(WebView view, String url) {
			
			Log.d("web status", "onPageFinished");
			

			// The null check covers a finish callback that arrives before any onPageStarted has
			// created a dialog.
			if(busyNow!=null)
				busyNow.dismis();
			
			web.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		}

		@Override
		public void onPageStarted(WebView view,String url,Bitmap favicon) {
			Log.d("web status", "onPageStarted");
			// A new dialog is made per page start. A redirect starts a second page before the
			// first finishes, so the earlier dialog is dismissed here; onPageFinished dismisses
			// the one referenced at that moment.
			if(busyNow!=null)
				busyNow.dismis();
			busyNow=new BusyDialog(con, true);
			busyNow.show();
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,String url){
			Log.d("clicked data is ", url);
			// Loading the URL here and returning true keeps clicked links inside this WebView.
			view.loadUrl(url);
			return true;
		}

	}

}
