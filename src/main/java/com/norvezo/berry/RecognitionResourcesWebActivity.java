/*
 * Shows one recognition resource in a WebView. In onCreate it reads the item chosen on the list
 * screen from AppConstant, sets its button text as the title and loads its URL. A WebViewClient
 * shows a busy dialog while each page loads and keeps link navigation inside this WebView. After
 * each page finishes, it runs a script that passes the page's markup to window.HTMLOUT.showHTML.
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

import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.StartHome;

public class RecognitionResourcesWebActivity extends Activity{
	private Context con;
	private TextView recognitionresourcesview,resurcestitleview,contactview;
	WebView web;
	private String response="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recognitionresourcesword);
		con=this;
		
		recognitionresourcesview=(TextView)findViewById(R.id.recognitionresourceswebterryberryrecognitionresources);	
		contactview=(TextView)findViewById(R.id.recognitionresourceswebterryberrycontact);

		contactview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Toast.makeText(con,"this is contact",500).show();
				AndroidUtils.sendMailIntent(con);
			}
		});
		
		web=(WebView)findViewById(R.id.resurcesdetails);
		// Fully transparent, so the layout background shows behind the page.
		web.setBackgroundColor(Color.parseColor("#00000000"));		
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		web.getSettings().setSupportMultipleWindows(false);
		web.getSettings().setSupportZoom(true);
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(true);
		web.setHorizontalScrollBarEnabled(false);
		web.getSettings().setUserAgentString("silly_that_i_have_to_do_this");		
		web.setWebViewClient(new MyWebViewClient());
		// With no stored selection, the title stays as laid out and nothing is loaded.
		if(AppConstant.getResources()!=null){
			recognitionresourcesview.setText(AppConstant.getResources().getButtonText());
			web.loadUrl(AppConstant.getResources().getButtonURL());
		}
	}
	
	
	public void setBack(View v){
		finish();
	}
	
	public void setHome(View v){
		StartHome.showHome(con);
	}
	

	/**
	 * Instantiated in onCreate after con has been assigned, so the BusyDialog field initializer
	 * receives a non-null context.
	 */
	private class MyWebViewClient extends WebViewClient {
		BusyDialog busy=new BusyDialog(con, true);
	
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("web status","onPageFinished");
			busy.dismis();
			web.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		}
	
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("web status","onPageStarted");
			// Paired with the dismis call in onPageFinished, so the dialog is shown for each page
			// load.
			busy.show();
		}
			
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {			
			Log.d("clicked data is ", url);
			// Loading the URL here and returning true keeps every clicked link inside this WebView
			// instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
		}

}
