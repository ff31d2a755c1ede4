/*
 * Splash screen that preloads two data sets from the server before opening MainActivity. onCreate
 * stores the device id in AppConstant.deviceToken. When online, it runs parseQuery, which fetches
 * the how-heard data and then the rotating cards on a background thread and hands each reply to
 * its parser. After that, the UI thread runs mPendingLauncherRunnable. When offline, onCreate
 * waits half a second and launches MainActivity directly.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.norvezo.berry.holder.AllRotatingcards;
import com.norvezo.berry.parser.HowheardParsing;
import com.norvezo.berry.parser.RotatingcardsParsing;
import com.norvezo.berry.utils.AlertMessage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.FullScreen;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.PrintLog;
import com.norvezo.berry.utils.SharedPreferencesHelper;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class SplashActivity extends Activity {

	private final Handler mHandler = new Handler();
	private Context con;
	private String response = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FullScreen.makeFullScreen(this);
		setContentView(R.layout.splashscreen11);
		con = this;
		Drawable backgroundDrawable = getResources().getDrawable(R.drawable.ic_launcher);
		backgroundDrawable.setDither(true);   
		this.findViewById(android.R.id.content).setBackgroundDrawable(backgroundDrawable);
		// Stored before any request; ThreadLogout sends this value as UDID.
		AppConstant.deviceToken = AndroidUtils.getDeviceID(con);
		if (SharedPreferencesHelper.isOnline(con)) {
			parseQuery();	
		} else {
			try {
				// The sleep runs on the UI thread, so the splash screen stays frozen for that half
				// second before MainActivity starts.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mPendingLauncherRunnable.run();
		}
	}

	// launches the main screen and closes the splash
	private final Runnable mPendingLauncherRunnable = new Runnable() {
		// finish removes the splash screen, so going back from MainActivity does not return to it.
		public void run() {
			Log.w("again data is ", response);
			Intent myIntent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(myIntent);		
			finish();
		}
	};

	// parsing data
	public void parseQuery() {
		if (SharedPreferencesHelper.isOnline(con)) {
			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();
			Thread d = new Thread(new Runnable() {
				public void run() {
					try {
						// The two requests run in order: if the first one throws one of the
						// exceptions caught below, the rotating cards are never fetched, but the
						// launch still follows.
						response = HTTPHandler.GetDataFromURL(AllURL.howHeard());
						HowheardParsing.connect(response);
						response = "";
						response = HTTPHandler.GetDataFromURL(AllURL.rotatingcards());
						// Any exception from the rotating-card parser is swallowed here, so a bad
						// reply still reaches the launch step below.
						try {
							if(RotatingcardsParsing.connect(response)){
								PrintLog.p("AllRotatingcards.getAllRotatingcards().size()"+AllRotatingcards.getAllRotatingcards().size());
							}						
						} catch (Exception e) {
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}					
					runOnUiThread(new Runnable() {
						public void run() {
							if (busyNow != null) {
								busyNow.dismis();
							}					
							mPendingLauncherRunnable.run();
						}
					});
				}
			});
			d.start();
		} else {
			AlertMessage.showMessage(con, "Error", "no Internet");
		}
	}
	
}
