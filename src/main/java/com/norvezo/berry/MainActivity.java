/*
 * Runs the home screen: it links buttons to the other screens, switches between a logged-in and a
 * logged-out layout, and runs login, logout and card-info requests. Login starts from a dialog
 * whose fields are kept in fields, so the LoginCredential task can read them after the dialog
 * closes. Network work runs on a raw thread or AsyncTask, and results come back on the UI thread
 * through runOnUiThread, onPostExecute or the Handler subclasses. Login state is read from
 * PersistentUser in onResume and on each guarded click, so the layout follows changes made by
 * other screens.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvezo.berry.download.ImageLoader;
import com.norvezo.berry.holder.AllRotatingcards;
import com.norvezo.berry.holder.MyAccountInfo;
import com.norvezo.berry.model.Cardinfo;
import com.norvezo.berry.model.Rotatingcards;
import com.norvezo.berry.parser.MyAccountParser;
import com.norvezo.berry.parser.SingleCardInfoParsing;
import com.norvezo.berry.parser.StatusParser;
import com.norvezo.berry.utils.AlertMessage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.PersistentUser;
import com.norvezo.berry.utils.PrintLog;
import com.norvezo.berry.utils.SharedPreferencesHelper;
import com.norvezo.berry.utils.WebUtil;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnClickListener {

	/**
	 * response is written by the card-info worker thread; httpResponse is written by
	 * LoginCredential in the background and read in onPostExecute, where an empty value means
	 * failure.
	 */
	private String response = "", httpResponse = "";
	private Context con;
	private BusyDialog bDialog;

	private Rotatingcards rtcard;
	/**
	 * Static, so the chosen card index outlives this activity; onCreate resets it to 0 before each
	 * lookup.
	 */
	private static int shakePos = 0;
	private ImageLoader loadImage;
	private Button myIrecognition, recognitionCenter, sendRecognition,recognitionResouce,recognitioncalender,aboutTerryberry;
	private TextView login;
	/**
	 * Set each time showLoginDialog builds a dialog, and read later by LoginCredential, including
	 * after the dialog is dismissed.
	 */
	private EditText dialogEmail, dialogPassword;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		con = this;
		//Init ImageLoader
		loadImage = new ImageLoader(con);

		/**
		 * initialise ui
		 */
		initUI();

		// With shakePos reset, loadShakeImage always picks the first rotating card when any exist.
		shakePos = 0;
		loadShakeImage();

	}

	/**
	 * Finds each view and routes all clicks to this activity's onClick, which tells them apart by
	 * reference.
	 */
	private void initUI() {
		login = (TextView) findViewById(R.id.mainLogin);
		login.setOnClickListener(this);

		myIrecognition = (Button) findViewById(R.id.btnMyiRecognition);
		myIrecognition.setOnClickListener(this);
		myIrecognition.setVisibility(View.VISIBLE);
		
		recognitionCenter = (Button) findViewById(R.id.btnRecognitionCenter);
		recognitionCenter.setOnClickListener(this);

		sendRecognition = (Button) findViewById(R.id.btnSendRecognition);
		sendRecognition.setOnClickListener(this);

		recognitionResouce = (Button) findViewById(R.id.btnRecognitionResource);
		recognitionResouce.setOnClickListener(this);

		recognitioncalender = (Button) findViewById(R.id.btnRecognitionCalendar);
		recognitioncalender.setOnClickListener(this);

		aboutTerryberry = (Button) findViewById(R.id.btnAAboutTerryberry);
		aboutTerryberry.setOnClickListener(this);

	}

	/**
	 * Starts the card lookup for the card picked by loadShakeImage.
	 */
	protected void getCardInfo() {
		parseQuery(rtcard.getCardID());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so a login or logout made elsewhere shows up here;
		// the stored user data is parsed again and any parse error is ignored.
		if (PersistentUser.isLogged(con)) {
			myIrecognition.setVisibility(View.VISIBLE);
			login.setText("Logout");
			try {
				MyAccountParser.connect(PersistentUser.getUserData(con));
			} catch (Exception e) {
			}
		} else {
			myIrecognition.setVisibility(View.GONE);
			login.setText("Log In or Register");

		}

	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	/**
	 * Id 1 is the logout prompt opened from onClick. The positive slot holds "No" and only closes
	 * the dialog; the negative slot holds "Yes" and calls doLogout.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alert = null;
		switch (id) {
		case 1:
			alert = new AlertDialog.Builder(con).create();
			alert.setTitle("Terryberry Log Out?");
			alert.setMessage("Do you want to log out from app?");

			alert.setButton(DialogInterface.BUTTON_POSITIVE, "No",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			alert.setButton(DialogInterface.BUTTON_NEGATIVE, "Yes",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							doLogout();
						}
					});
			return alert;
		}
		return super.onCreateDialog(id);
	}

	protected void doLogout() {
		// Checks connectivity before starting ThreadLogout; its reply comes back through
		// HandlerLogout.
		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "No Internet");
		} else {
			new ThreadLogout(this, new HandlerLogout()).execute();
		}
	}

	@Override
	public void onClick(View v) {
		// Views are compared by reference. Login and logout share one view: logged-in users get
		// dialog 1, others go to the login/register screen with Flow "Regular". Send recognition
		// and the calendar need a login and fall back to showLoginDialog.
		if (v == login) {
			if (PersistentUser.isLogged(con)) {
				showDialog(1);
			} else {
				Intent next = new Intent(con, LoginRegisterActivity.class);
				next.putExtra("Flow", "Regular");
				next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(next);
			}
		} else if (v == myIrecognition) {
			Intent next = new Intent(con, MyiRecognizeActivity.class);
			startActivity(next);
		} else if (v == recognitionCenter) {
			Intent next = new Intent(con, RecogntionCenterActivity.class);
			startActivity(next);
		}
		else if (v == recognitionResouce) {
			Intent next = new Intent(con, RecognitionResourcesListActivity.class);
			startActivity(next);
		}
		else if (v == recognitioncalender) {
			if (PersistentUser.isLogged(con)) {
				Intent next = new Intent(con,
						RecognitonCalendarMainActivity.class);
				startActivity(next);
			} else {
				showLoginDialog();
			}

		} 
		else if (v == aboutTerryberry) {
			Intent next = new Intent(con, AboutTerryberryActivity.class);
			startActivity(next);
		}
		else if (v == sendRecognition) {
			if (PersistentUser.isLogged(con)) {
				Intent next = new Intent(con, RecogntionCenterActivity.class);
				startActivity(next);
			} else {
				showLoginDialog();
			}

		} 

	}

	/**
	 * Builds a one-off dialog. The forgot-password and register links start their screens and then
	 * close the dialog.
	 */
	private void showLoginDialog() {
		final Dialog d = new Dialog(con);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.loginsubmit);
		dialogEmail = (EditText) d.findViewById(R.id.dialogEmail);
		dialogPassword = (EditText) d.findViewById(R.id.dialogPassword);

		TextView tv = (TextView) d.findViewById(R.id.terryberryforgetpassword);
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent next = new Intent(con, ForgetPasswordActivity.class);
				next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(next);
				d.dismiss();

			}
		});

		TextView registerView = (TextView) d
				.findViewById(R.id.terryberrydialogregister);
		registerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent next = new Intent(con, LoginRegisterActivity.class);
				next.putExtra("Flow", "Regular");
				next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(next);
				d.dismiss();

			}
		});

		d.show();
		// The submit button is looked up only after show(); the listener works on the same dialog
		// d.
		Button dialogLoginSubmit = (Button) d
				.findViewById(R.id.dialogLoginSubmit);
		dialogLoginSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order, and the first one that fails shows its message and
				// keeps the dialog open: connection, empty email, email format, empty password.
				// Only when all four pass does LoginCredential start and the dialog close.
				if (!SharedPreferencesHelper.isOnline(con)) {
					AlertMessage.showMessage(con, "Error", "No Internet");
				} else if (dialogEmail.getText().toString().length() == 0) {
					AlertMessage.showMessage(con, "Terryberry Login",
							"Please enter your email address.");
				}
				else if (!WebUtil.validateEmail(dialogEmail.getText()
						.toString())) {

					AlertMessage.showMessage(con, "Terryberry Login",
							"Please enter valid email address.");
				} else if (dialogPassword.getText().toString().length() == 0) {
					AlertMessage.showMessage(con, "Terryberry Login",
							"Please enter your password");
				} else {
					new LoginCredential().execute();
					d.dismiss();

				}

			}
		});

	}

	/**
	 * Shows a busy dialog, fetches and parses the card on a worker thread, and stores the result
	 * in AppConstant. It then goes back to the UI thread to close the dialog and open a screen.
	 */
	public void parseQuery(final String cardID) {
		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "No Internet");
		} else {
			final BusyDialog b = new BusyDialog(con, true);
			b.show();
			Thread d = new Thread(new Runnable() {

				@Override
				public void run() {
					Cardinfo single = null;
					try {
						response = HTTPHandler
								.GetDataFromURL(AllURL.cardinfo(cardID));
						single = SingleCardInfoParsing.connect(response);
						AppConstant.setCardInfo(single);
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

						@Override
						public void run() {
							if (b != null) {
								b.dismis();
							}
							// rtcard stays null when no rotating cards exist, and then no screen
							// opens. Card type "1" opens SendeCardActivity; any other value opens
							// SendPrintedCardActivity.
							if (rtcard != null) {
								AppConstant.setPersonalize(false);
								AppConstant.oldCardData = false;
								if (rtcard.getCardType().equalsIgnoreCase("1")) {
									Intent next = new Intent(con,
											SendeCardActivity.class);
									startActivity(next);
								} else {
									Intent next = new Intent(con,
											SendPrintedCardActivity.class);
									startActivity(next);
								}
							}
						}
					});
				}
			});
			d.start();
		}
	}

	/**
	 * Picks the rotating card at the current shake position.
	 */
	private void loadShakeImage() {

		// The index wraps: with 3 cards and shakePos 5, it resets to 0 and the first card is used.
		// With 0 cards, rtcard keeps its previous value.
		int size = AllRotatingcards.getAllRotatingcards().size();
		if (size != 0) {

			if (shakePos >= size) {
				shakePos = 0;
			}
			rtcard = AllRotatingcards.getAllRotatingcards()
					.elementAt(shakePos);
			if (rtcard.getCardFront().length() != 0) {
			}
		}

	}

	/**
	 * The back key asks whether to exit the app.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press, so the activity is not finished here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			askToExit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Asks the user whether to stay in the app or exit.
	 */
	public void askToExit() {

		final CharSequence[] items = { "Stay in App.", "Exit." };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Exit app?");

		builder.setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {

				// Item indexes follow the items array: 1 is "Exit." and ends the process; 0 falls
				// through and just closes the list.
				switch (item) {
				case 1:
					finish();
					System.exit(0);
					break;
				}

			}
		});
		builder.show();
		builder.create();

	}

	/**
	 * Logs in with the credentials entered in the login dialog.
	 */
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
				httpResponse = HTTPHandler
						.GetDataFromURL(AllURL.login(dialogEmail.getText()
								.toString().trim(), dialogPassword.getText()
								.toString()));
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				// Any parse exception clears httpResponse, and onPostExecute then reports the
				// generic error.
				MyAccountParser.connect(httpResponse);
			} catch (Exception e) {
				httpResponse = "";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			if (bDialog != null) {
				bDialog.dismis();
			}
			// Three outcomes: an empty reply shows a generic error; a status of "1" from
			// MyAccountInfo logs the user in; anything else shows the server's error message.
			if (httpResponse.length() == 0) {
				AlertMessage.showMessage(con, "Error", "Something went wrong");
			} else if (MyAccountInfo.getSuccessfull().equalsIgnoreCase("1")) {
				AlertMessage.showMessage(con, "Terryberry Login",
						"Logged in successfully!");
				try {
					// The reply is read as a JSON array, and UserID comes from its first element;
					// a JSONException here is printed and the login steps below still run.
					JSONArray mArray = new JSONArray(httpResponse.toString());
					JSONObject object = mArray.getJSONObject(0);
					Log.d("test", "userId===>" + object.getString("UserID"));
					PersistentUser.setUserid(con, object.getString("UserID"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				PersistentUser.setLogin(con);
				PersistentUser.setUserName(con, dialogEmail.getText()
						.toString());
				PersistentUser.setPassword(con, dialogPassword.getText()
						.toString());
				PersistentUser.setUserData(con, httpResponse);
				// After the login data is saved, the channel-ID update is sent; its reply goes to
				// HandlerUpdateChannelID.
				new ThreadUpdateChannelId(MainActivity.this,
						new HandlerUpdateChannelID()).execute();
				myIrecognition.setVisibility(View.VISIBLE);
				login.setText("Logout");
			} else {
				AlertMessage.showMessage(con, "Terryberry Log in",
						MyAccountInfo.getErrorMessage().trim());
			}
		}
	}

	/*
	 * Handler class for logout
	 */
	public class HandlerLogout extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Expects msg.obj to be a JSON array whose first object holds Successfull and
			// ConfirmationMessage. Any exception, including a wrong type or a missing key, is
			// printed and the UI is left unchanged.
			JSONArray mArray=(JSONArray) msg.obj;
			Log.d("test", "response of logout ===========>"+mArray);
			JSONObject jObj;
			try {
				jObj = mArray.getJSONObject(0);
				// Only "Yes", in any case, clears the stored login and user data and switches the
				// layout back. Both branches show the server's ConfirmationMessage.
				if(jObj.getString("Successfull").equalsIgnoreCase("Yes")){
					PersistentUser.logOut(con);
					PersistentUser.setUserData(con, "");
					myIrecognition.setVisibility(View.GONE);
					login.setText("Log In or Register");
					Log.d("test", "messagfe =====>" + StatusParser.getMessage(response));
					AlertMessage.showMessage(con, "Terryberry Log Out",
							jObj.getString("ConfirmationMessage"));
				}
				else{
					AlertMessage.showMessage(con, "Terryberry Log Out",
							jObj.getString("ConfirmationMessage"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class HandlerUpdateChannelID extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Expects msg.obj to be a JSONObject; its Success field is read after the reply is
			// logged.
			JSONObject mObject = (JSONObject) msg.obj;
			Log.d("test", "Update chanel Id===>" + mObject.toString());
			try {
				if (mObject.getString("Success").equalsIgnoreCase("1")) {

				} else {

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
