/*
 * Shows the user's account form, fills it from the server and sends edits back. onCreate binds the
 * views in initUI and then calls updateData. updateData fetches the account on a worker thread,
 * passes the reply to MyAccountParser and, back on the UI thread, lets updateUI copy the
 * MyAccountInfo values into the fields. Tapping the register submit button goes through onClick to
 * parseQuery, which sends every field in one update request and reports the outcome from
 * MyAccountInfo. Both network paths first check connectivity and keep a busy dialog up until their
 * UI-thread callback runs.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvezo.berry.holder.AllHowheard;
import com.norvezo.berry.holder.MyAccountInfo;
import com.norvezo.berry.parser.MyAccountParser;
import com.norvezo.berry.utils.AlertMessage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.PersistentUser;
import com.norvezo.berry.utils.SharedPreferencesHelper;
import com.norvezo.berry.utils.StartHome;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;

public class MyAccountActivity extends Activity implements OnClickListener {

	private TextView aboutterryberryview, contactviw, loginview, registerview, loginorregisterview, PorgetPasswordview;
	private EditText passwordView, reenterpasswordView, firstnameView, lastnameView, emailaddressView, phoneView;
	private EditText companyView, positionView, StreetAddressview, cityview, stateview, zipview;
	private Button submitview, registersubmitview;
	
	/**
	 * Set to this activity in onCreate and used as the context for dialogs, alerts, listeners and
	 * intents, including from the worker-thread callbacks.
	 */
	private Context con = null;
	/**
	 * Written by the worker thread in parseQuery and read by its UI-thread callback; an empty
	 * value there means the update failed.
	 */
	private String response = "";
	
	private Spinner registerSpinner = null;
	ArrayAdapter<String> aa = null;
	private RelativeLayout layout = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myaccount);
		// con must be set before updateData runs, since updateData hands it to the connectivity
		// check and the busy dialog.
		con = this;
		// layout supplies the window token that hideKeyBoard uses, so it is looked up before any
		// handler can run.
		layout = (RelativeLayout) findViewById(R.id.myrelativeid);
		// initUI has to run before updateData, because updateUI, reached from the fetch, writes
		// into the views that initUI looks up.
		initUI();
		updateData();
	}

	/**
	 * Has the single View parameter that an android:onClick handler needs; it hides the soft
	 * keyboard for the window that holds layout.
	 */
	public void hideKeyBoard(View v){
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    mgr.hideSoftInputFromWindow(layout.getWindowToken(), 0);
	}
	
	private void updateData(){

		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
		} else {
			
			// Shown before the thread starts and dismissed only in the UI-thread callback, which
			// runs after a success and after every caught failure.
			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();
			
			Thread th = new Thread(new Runnable() {
				private String httpResponse;

				@Override
				public void run() {
					try {
						// Runs off the UI thread because the request blocks; if it throws, the
						// parse is skipped and httpResponse stays null.
						httpResponse= HTTPHandler.GetDataFromURL(AllURL.myAccountInfo());		
						try {
							// Any parse exception is dropped, so updateUI still runs and shows
							// whatever MyAccountInfo already holds.
							MyAccountParser.connect(httpResponse);
						} catch (Exception e1) {
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// View changes must happen on the UI thread, so the dialog dismissal and the
					// form refresh are posted here.
					runOnUiThread(new Runnable() {
						public void run() {
							if(busyNow != null){
								busyNow.dismis();
							}
							Log.w("Blocked list user respnse", "" + httpResponse);
							updateUI();
						}
					});
				}
			});
			th.start();
		}
	}

	private void initUI() {

		registersubmitview = (Button) findViewById(R.id.terryberryregistersubmit);
		submitview = (Button)findViewById(R.id.terryberrysubmit);
		loginorregisterview = (TextView) findViewById(R.id.terryberrytextloginorregister);
		PorgetPasswordview = (TextView) findViewById(R.id.RegisterforgetPassword);
		
		loginview = (TextView) findViewById(R.id.terryberrytextlogon);
		registerview = (TextView) findViewById(R.id.terryberrytextregister);
		aboutterryberryview = (TextView) findViewById(R.id.terryberrytextaboutterryberry);
		contactviw = (TextView) findViewById(R.id.terryberrytextcontact);
		contactviw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				AndroidUtils.sendMailIntent(con);
			}
		});
		
		firstnameView = (EditText) findViewById(R.id.ragisterfirstname);
		lastnameView = (EditText)findViewById(R.id.registerlastname);
		emailaddressView = (EditText) findViewById(R.id.registeremailaddress);
		passwordView = (EditText) findViewById(R.id.registerPassword);
		reenterpasswordView = (EditText)findViewById(R.id.registerreenterpassword);
		phoneView = (EditText) findViewById(R.id.registerphone);
		companyView = (EditText) findViewById(R.id.registerCompany);
		positionView = (EditText)findViewById(R.id.registerPosition);
		StreetAddressview = (EditText) findViewById(R.id.registerStreetAddress);
		cityview = (EditText) findViewById(R.id.registerCity);
		
		stateview = (EditText) findViewById(R.id.registerState);
		zipview = (EditText)findViewById(R.id.registerzip);
		registersubmitview.setOnClickListener(this);
		registerSpinner = (Spinner)findViewById(R.id.accountupdatespinner);
		// The spinner lists the how-heard texts from AllHowheard; updateUI later selects an entry
		// by its position in this same list.
		aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,AllHowheard.getAllHowHeardText());
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		registerSpinner.setAdapter(aa);
		registerSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			// Restyles the spinner's shown item (child 0) after each selection, so the chosen text
			// appears black, 14 sp and on a single line.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
				((TextView) parent.getChildAt(0)).setTextSize(14.0f);
				((TextView) parent.getChildAt(0)).setSingleLine();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	private void updateUI(){
		
		this.firstnameView.setText(MyAccountInfo.getUserFirstName());
		this.lastnameView.setText(MyAccountInfo.getUserLastName());
		this.emailaddressView.setText(MyAccountInfo.getUserEmailAddress());
		this.phoneView.setText(MyAccountInfo.getUserPhone());
		this.companyView.setText(MyAccountInfo.getCompany());
		this.positionView.setText(MyAccountInfo.getPosition());
		this.StreetAddressview.setText(MyAccountInfo.getUserStreet());
		this.cityview.setText(MyAccountInfo.getUserCity());
		this.stateview.setText(MyAccountInfo.getUserState());
		this.zipview.setText(MyAccountInfo.getUserZip());
	
		try
		{
			// If the lookup or the selection throws, the error is only logged and the spinner
			// keeps the item it already shows.
			int pos = AllHowheard.getPositionByHowHeardText(MyAccountInfo.getHeardAbout());
			registerSpinner.setSelection(pos);
		}
		catch (Exception e) {
			Log.w("error at spinner", e.toString());
		}
			
	}

	public void setBack(View v) {
		finish();
	}

	public void setHome(View v) {
		StartHome.showHome(con);
	}

	@Override
	public void onClick(View v) {
		// In initUI only the register submit button is given this listener, so a click from any
		// other view does nothing.
		if (v == registersubmitview) {
			parseQuery();
		}
	}
/**
 * Sends the form as a profile update, using the spinner's selected text as the how-heard value,
 * and reports the result in an alert.
 */
private void parseQuery() {
		
		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
		} else {
			
			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();
			
			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					// Stays empty when the request fails or its reply can't be parsed.
					response = "";
					try {
						response = HTTPHandler.GetDataFromURL(AllURL.updateProfile(
								firstnameView.getText().toString().trim(), 
								lastnameView.getText().toString().trim(),
								phoneView.getText().toString().trim(),
								emailaddressView.getText().toString().trim(), 
								passwordView.getText().toString(),
								companyView.getText().toString().trim(), 
								positionView.getText().toString().trim(), 
								StreetAddressview.getText().toString().trim(), 
								cityview.getText().toString().trim(), 
								stateview.getText().toString().trim(), 
								zipview.getText().toString().trim(), 
								reenterpasswordView.getText().toString().trim(), 
								registerSpinner.getSelectedItem().toString()));
						
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					try {
						// A reply that fails to parse is treated like no reply: response is
						// cleared, so the UI step shows the generic error.
						MyAccountParser.connect(response);
					} catch (Exception e1) {
						response = "";
					}
					runOnUiThread(new Runnable() {
						public void run() {
							if(busyNow != null){
								busyNow.dismis();
							}
							// There are three outcomes. An empty response (the request or the
							// parse failed) gives a generic error. A success flag of "1", in any
							// case, confirms the update and stores the raw reply through
							// PersistentUser. Anything else shows the error message from
							// MyAccountInfo.
							if(response.length() == 0)
							{
								AlertMessage.showMessage(con, "Error", "Something went wrong");
							}
							else if(MyAccountInfo.getSuccessfull().equalsIgnoreCase("1"))
							{
								AlertMessage.showMessage(con, "Terryberry My Account", "Account updated");
								// MyAccountActivity.this is needed here because a bare this would
								// be the inner Runnable.
								PersistentUser.setUserData(MyAccountActivity.this, response);
							}
							else
							{
								AlertMessage.showMessage(con, "Terryberry My Account", MyAccountInfo.getErrorMessage());
							}
							
							
						}
					});
				}
			});
			th.start();
		}
	}
}
