/*
 * Shows a login form and a registration form on one screen, checks each form's fields locally when
 * its button is tapped, then runs an AsyncTask that sends the fields through HTTPHandler and
 * parses the reply with MyAccountParser. Both tasks share the httpResponse and bDialog fields.
 * doInBackground resets httpResponse to empty, and it stays non-empty only when the request
 * returned text and the parser did not throw. onPostExecute then reads that field together with
 * the static results held in MyAccountInfo. A successful login stores the user's details through
 * PersistentUser, starts a channel-id update whose reply comes back to HandlerUpdateChannelID, and
 * then either opens the card grid or closes, depending on the "Flow" extra read in onCreate.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvezo.berry.holder.AllHowheard;
import com.norvezo.berry.holder.MyAccountInfo;
import com.norvezo.berry.parser.MyAccountParser;
import com.norvezo.berry.utils.AlertMessage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.PersistentUser;
import com.norvezo.berry.utils.PrintLog;
import com.norvezo.berry.utils.SharedPreferencesHelper;
import com.norvezo.berry.utils.StartHome;
import com.norvezo.berry.utils.WebUtil;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRegisterActivity extends Activity implements View.OnClickListener{
	private Button loginBtnSubmit, registerBtnSubmit;
	private EditText loginEmailAddress, loginPassword, registerFirstName,
			registerLastName, registerEmail, registerPassword,
			registerRepeatPassword, registerPhone, registerCompany,
			registerPosition, registerStreetAddress, registerCity,
			registerState, registerZip;
	private TextView ForgetPassword, loginorregisterview, loginview,
			aboutterryberryview, contactviw, txtRegister;
	/**
	 * httpResponse is written on the worker thread by whichever task is running and read back in
	 * that task's onPostExecute. mFlowTo holds the "Flow" extra, or null when the intent carries
	 * none.
	 */
	private String httpResponse="",mFlowTo;
	private Button registersubmitview;
	private Context con;
	/**
	 * Each task creates a fresh dialog in onPreExecute and dismisses it in onPostExecute.
	 */
	private BusyDialog bDialog;// dialog

	private Spinner registerSpinner = null;
	/**
	 * Used by hideKeyBoard only, to get a window token.
	 */
	private RelativeLayout layout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loginregister);
		con = this;
		layout = (RelativeLayout) findViewById(R.id.myrelativeid);
		loginBtnSubmit = (Button) findViewById(R.id.terryberrysubmit);
		registerBtnSubmit = (Button) findViewById(R.id.btnRegisterNewUser);
		loginorregisterview = (TextView) findViewById(R.id.terryberrytextloginorregister);
		ForgetPassword = (TextView) findViewById(R.id.RegisterforgetPassword);
		loginview = (TextView) findViewById(R.id.terryberrytextlogon);
		txtRegister = (TextView) findViewById(R.id.terryberrytextregister);
		aboutterryberryview = (TextView) findViewById(R.id.terryberrytextaboutterryberry);
		contactviw = (TextView) findViewById(R.id.terryberrytextcontact);
		
		// getStringExtra returns null when the extra is absent; the later test puts the "SendCard"
		// literal first, so a null flow simply counts as no match.
		if (getIntent() != null) {
			mFlowTo = getIntent().getStringExtra("Flow");
		}
		contactviw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(con, "this is contact", Toast.LENGTH_SHORT).show();
				 AndroidUtils.sendMailIntent(con);
			}
		});

		loginEmailAddress = (EditText) findViewById(R.id.loginemailaddress);
		loginPassword = (EditText) findViewById(R.id.loginpassword);
		registerFirstName = (EditText) findViewById(R.id.ragisterfirstname);
		registerLastName = (EditText) findViewById(R.id.registerlastname);
		registerEmail = (EditText) findViewById(R.id.registeremailaddress);
		registerPassword = (EditText) findViewById(R.id.registerPassword);
		registerRepeatPassword = (EditText) findViewById(R.id.registerreenterpassword);
		registerPhone = (EditText) findViewById(R.id.registerphone);
		registerCompany = (EditText) findViewById(R.id.registerCompany);
		registerPosition = (EditText) findViewById(R.id.registerPosition);
		registerStreetAddress = (EditText) findViewById(R.id.registerStreetAddress);
		registerCity = (EditText) findViewById(R.id.registerCity);
		registerState = (EditText) findViewById(R.id.registerState);
		registerZip = (EditText) findViewById(R.id.registerzip);

		ForgetPassword.setOnClickListener(this);
		loginBtnSubmit.setOnClickListener(this);
		registerBtnSubmit.setOnClickListener(this);
		
		registerSpinner = (Spinner) findViewById(R.id.registerspinner);
		// The spinner entries come from AllHowheard.getAllHowHeardText(), and the chosen text is
		// sent as the last argument of the registration request.
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				AllHowheard.getAllHowHeardText());
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		registerSpinner.setAdapter(aa);
		registerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
				((TextView) parent.getChildAt(0)).setTextSize(14.0f);
				((TextView) parent.getChildAt(0)).setSingleLine();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	/**
	 * The argument is ignored; the root layout's window token is used instead. The public void
	 * method taking a View matches the signature Android requires for an onClick attribute in a
	 * layout, as do setBack and setHome.
	 */
	public void hideKeyBoard(final View v) {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(layout.getWindowToken(), 0);
	}

	public void setBack(View v) {
		finish();
	}

	public void setHome(View v) {
		StartHome.showHome(con);
	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity against the three registered listeners' views, so at most
		// one branch runs per tap.
		if (v == ForgetPassword) {
			Intent next = new Intent(con, ForgetPasswordActivity.class);
			next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(next);
		}
		if (v == loginBtnSubmit) {
			// The offline check comes before the field checks, so no field message appears while
			// offline. The checks run in order (empty email, badly formed email, empty password),
			// and only the first failure is shown.
			if (!SharedPreferencesHelper.isOnline(con)) {
				AlertMessage.showMessage(con, "Error", "No Internet");
				return;
			}
			if (loginEmailAddress.getText().toString().length() == 0) {
				AlertMessage
						.showMessage(con, "Terryberry Login",
								"Please enter your email address.");
			} else if (!WebUtil.validateEmail(loginEmailAddress.getText()
					.toString())) {
				AlertMessage.showMessage(con, "Terryberry Login",
						"You should enter valid email address");
			} else if (loginPassword.getText().toString().length() == 0) {
				AlertMessage.showMessage(con, "Terryberry Login",
						"Please enter your password");
			} else {
			
				new LoginCredential().execute();

			}
		}
		// The checks run in this order: online, first name, last name, empty email, email format,
		// password, repeat, phone, then the match. Company, position, address, city, state and zip
		// are never checked and may be sent empty. For example, password "abc" with repeat "abd"
		// passes every emptiness check and stops at the mismatch message.
		if (v == registerBtnSubmit) {
			if (!SharedPreferencesHelper.isOnline(con)) {
				AlertMessage.showMessage(con, "Error", "No Internet");
			} else if (registerFirstName.getText().toString().length() == 0) {
				AlertMessage.showMessage(con, "Terryberry Register",
						"You should enter first name");
			} else if (registerLastName.getText().toString().length() == 0) {
				AlertMessage.showMessage(con, "Terryberry Register",
						"You should enter last name");
			} else if (registerEmail.getText().toString().length() == 0) {
				AlertMessage.showMessage(con, "Terryberry Register",
						"You should enter email address");
			}

			else if (!WebUtil.validateEmail(registerEmail.getText()
					.toString())) {
				AlertMessage.showMessage(con, "Terryberry Register",
						"You should enter valid email address");
			} else if (registerPassword.getText().toString().length() == 0) {
				AlertMessage.showMessage(con, "Terryberry Register",
						"You should enter password");
			} else if (registerRepeatPassword.getText().toString().length() == 0) {
				AlertMessage.showMessage(con, "Terryberry Register",
						"You should enter repeat password");
			} else if (registerPhone.getText().toString().length() == 0) {
				AlertMessage.showMessage(con, "Terryberry Register",
						"You should enter  phone number");
			}

			else if (!registerPassword.getText().toString()
					.equals(registerRepeatPassword.getText().toString())) {
				AlertMessage.showMessage(con, "Terryberry Register",
						"Both passwords need to be same.");
			} else {
				
				new RegisterNewUser().execute();
			}
		}
	}

	private class RegisterNewUser extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bDialog = new BusyDialog(con, true);
			bDialog.show();
		}

		@Override
		protected String doInBackground(String... aurl) {
			// Stays empty when the request fails or its reply can't be parsed.
			httpResponse = "";
			try {
				// Every field is trimmed before it goes into the URL, including the repeated
				// password, which is sent as its own argument.
				httpResponse = HTTPHandler.GetDataFromURL(AllURL
						.registerProfile(registerFirstName.getText().toString()
								.trim(), registerLastName.getText().toString()
								.trim(), registerPhone.getText().toString()
								.trim(), registerEmail.getText().toString()
								.trim(), registerPassword.getText().toString()
								.trim(), registerCompany.getText().toString()
								.trim(), registerPosition.getText().toString()
								.trim(), registerStreetAddress.getText()
								.toString().trim(), registerCity.getText()
								.toString().trim(), registerState.getText()
								.toString().trim(), registerZip.getText()
								.toString().trim(), registerRepeatPassword
								.getText().toString().trim(), registerSpinner
								.getSelectedItem().toString()));
				PrintLog.p("User Registration : " + httpResponse);

			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();

			}

			try {
				// The boolean from connect only gates a log line. An exception clears
				// httpResponse, so onPostExecute shows the generic error rather than reading stale
				// MyAccountInfo values.
				if (MyAccountParser.connect(httpResponse)) {
			PrintLog.p(" register response: "+MyAccountInfo.getErrorMessage() +" "+
							MyAccountInfo.getSuccessfull() + "size");
				}

			} catch (Exception ex) {
				httpResponse = "";
			}

			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			if (bDialog != null) {
				bDialog.dismis();
			}
			// The order matters. An empty response gives the generic error. A "No" (any case)
			// returns the server's message. Any other value, including unexpected ones, is
			// reported as a successful registration.
			if (httpResponse.length() == 0) {
				AlertMessage.showMessage(con, "Error", "Something went wrong");
			} else if (MyAccountInfo.getSuccessfull().equalsIgnoreCase("No")) {
				AlertMessage.showMessage(con, "Terryberry Register",
						MyAccountInfo.getErrorMessage());
			} else {
				AlertMessage.showMessage(con, "Terryberry Register",
						"You are registered!");
			}
		}
	}

	private class LoginCredential extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bDialog = new BusyDialog(con, true);
			bDialog.show();
		}

		@Override
		protected String doInBackground(String... aurl) {
			// Stays empty when the request fails or its reply can't be parsed.
			httpResponse = "";
			try {
				// The email is trimmed but the password is not, so leading or trailing spaces are
				// sent as part of the password.
				httpResponse = HTTPHandler.GetDataFromURL(AllURL.login(
						loginEmailAddress.getText().toString().trim(),
						loginPassword.getText().toString()));
				Log.d("test", "Login Response ============> : " + httpResponse);

			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();

			}

			try {
				// The return value is ignored; only an exception changes the outcome, by emptying
				// httpResponse.
				MyAccountParser.connect(httpResponse);

			} catch (Exception ex) {
				httpResponse = "";
			}

			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			if (bDialog != null) {
				bDialog.dismis();
			}
			if (httpResponse.length() == 0) {
				AlertMessage.showMessage(con, "Error", "Something went wrong");
			} else if (MyAccountInfo.getSuccessfull().equalsIgnoreCase("1")) {
				Toast.makeText(con, "Login successfully",
						Toast.LENGTH_SHORT).show();
				try {
					 // The raw response is parsed again as a JSON array, and the user id is taken
					 // from the "UserID" key of its first element. On a JSONException the error is
					 // printed and the login still goes ahead without storing an id.
					 JSONArray mArray =  new JSONArray(httpResponse.toString());
					 Log.d("test", 	"reposne Object of login===>" + mArray.toString());
					 JSONObject object = mArray.getJSONObject(0);
					Log.d("test", "userId===>"+object.getString("UserID"));
					PersistentUser.setUserid(con, object.getString("UserID"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Stores the logged-in flag, the email exactly as typed (untrimmed, unlike the
				// request), the password and the full raw response.
				PersistentUser.setLogin(con);
				PersistentUser.setUserName(con,
						loginEmailAddress.getText().toString());
				PersistentUser.setPassword(con, loginPassword.getText().toString());
				PersistentUser.setUserData(con, httpResponse);
				// The channel-id update is started before this activity finishes; its result goes
				// to a new HandlerUpdateChannelID instance.
				new ThreadUpdateChannelId(LoginRegisterActivity.this,new HandlerUpdateChannelID()).execute();
				if("SendCard".equalsIgnoreCase(mFlowTo)){
					// cardType is set to 1 before SendCardGridActivity opens. In both branches the
					// activity then finishes, so Back does not return to the form.
					AppConstant.cardType = 1;
					Intent next = new Intent(LoginRegisterActivity.this,SendCardGridActivity.class);
					startActivity(next);
					finish();
				}else{
					finish();
				}
			}

			else {
				AlertMessage.showMessage(con, "Terryberry Login",
						MyAccountInfo.getErrorMessage().trim());
			}
		}
	}
	
	/**
	 * Casts msg.obj to a JSONObject, logs it and reads its "Success" key; a missing key raises a
	 * JSONException, which is caught and printed.
	 */
	public class HandlerUpdateChannelID extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject jsonObject = (JSONObject) msg.obj;
			Log.d("test", "Update chanel Id===>" + jsonObject.toString());
			try {
				if (jsonObject.getString("Success").equalsIgnoreCase("1")) {
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
