/*
 * Shows the notes loaded from the server and lets the user add, delete and share them by Facebook,
 * Twitter, email or SMS. Each network call runs on its own thread, writes the shared response
 * field and posts back to the UI thread, where a progress or busy dialog is closed and the reply
 * is judged by NotesParsing or StatusParser. Adding a note always reloads the list through
 * parseQuery; deleting reloads it only on success. Row share clicks first store noteID, sentWith,
 * receipient and messageText in activity fields, which sendNoteToServer then reads to report the
 * share. Posting to a friend's wall goes through getFriendList, the FriendsList screen and
 * onActivityResult, which passes Util.FriendID on to postToFacebook.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvezo.berry.android.AsyncFacebookRunner;
import com.norvezo.berry.android.BaseRequestListener;
import com.norvezo.berry.android.CurrentFB;
import com.norvezo.berry.android.DialogError;
import com.norvezo.berry.android.Facebook;
import com.norvezo.berry.android.FacebookError;
import com.norvezo.berry.android.FriendsList;
import com.norvezo.berry.android.MyTwitter;
import com.norvezo.berry.android.SessionStore;
import com.norvezo.berry.android.ShareConstants;
import com.norvezo.berry.android.Util;
import com.norvezo.berry.holder.AllNotes;
import com.norvezo.berry.model.Notes;
import com.norvezo.berry.parser.NotesParsing;
import com.norvezo.berry.parser.StatusParser;
import com.norvezo.berry.utils.AlertMessage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.SharedPreferencesHelper;
import com.norvezo.berry.utils.StartHome;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Vector;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SendNoteActivity extends Activity {

	private TextView sendnoteview, contactview;
	private ListView list;
	private ProgressDialog pd;
	/**
	 * Worker threads write response and the UI runnables read it. noteID, sentWith and receipient
	 * are set by row click handlers and postToFacebook before sendNoteToServer reads them on its
	 * worker thread.
	 */
	private String response = "", messageText = "", noteID = "", sentWith = "", receipient = "";
	private Context con;
	private EditText customnameview;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here by
	 * the Facebook request listeners run on the UI thread.
	 */
	private final Handler mRunOnUi = new Handler();
	/**
	 * Passed to both authorize calls, from the options menu and from a row's Facebook click.
	 */
	public final String[] PERMISSIONS = new String[] { "publish_stream", "read_stream", "offline_access" };
	private Facebook mFacebook;
	/**
	 * Request code that onActivityResult matches when the FriendsList screen returns.
	 */
	private static final int FriendScreenCode = 1001;
	/**
	 * Set in onCreate, so getInstance returns null until an instance has been created and
	 * afterwards returns the most recent one.
	 */
	private static SendNoteActivity instance = null;
	private RelativeLayout layout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sendnote);
		instance = this;
		con = this;
		// The Facebook menu items reuse pd, so it exists even when the first load is not sent.
		pd = new ProgressDialog(con);

		layout = (RelativeLayout) findViewById(R.id.myrelativeid);
		sendnoteview = (TextView) findViewById(R.id.terryberrytextsendnote);
		contactview = (TextView) findViewById(R.id.terryberrytextcontact);
		contactview.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Toast.makeText(con, "this is contact", Toast.LENGTH_SHORT).show();
				AndroidUtils.sendMailIntent(con);
			}

		});
		list = (ListView) findViewById(R.id.sendnotelist);
		customnameview = (EditText) findViewById(R.id.terryberrytextcustomname);

		// mFacebook object for all requests.
		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");

		// Loads any stored session into mFacebook before isSessionValid is checked below.
		SessionStore.restore(mFacebook, this);
		if (mFacebook.isSessionValid())
			if (SessionStore.getName(this).equals("")) {
			}

		// The global flag decides whether a row's Facebook click opens the post dialog or starts
		// authorization.
		if (mFacebook.isSessionValid())
			AppConstant.ISFACEBOOK_LOGGED_ON = true;
		else
			AppConstant.ISFACEBOOK_LOGGED_ON = false;

		// First load of the list; when offline only an alert is shown and the list gets no
		// adapter.
		parseQuery();
	}

	/**
	 * The View argument is ignored; the root layout's window token identifies the window whose
	 * keyboard is hidden.
	 */
	public void hideKeyBoard(View v) {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(layout.getWindowToken(), 0);

	}

	public static SendNoteActivity getInstance() {
		return instance;
	}

	public void setBack(View v) {
		finish();
	}

	public void setHome(View v) {
		StartHome.showHome(con);
	}

	/**
	 * Text is trimmed first, so input of only spaces, such as "   ", becomes "" and is rejected.
	 */
	public void noteAddActon(View v) {
		String note = customnameview.getText().toString().trim();
		if (note.equals(""))
			Toast.makeText(SendNoteActivity.this, "Note is empty...", Toast.LENGTH_LONG).show();
		else
			addNote(note);
	}

	/**
	 * Reports a share to the server using the noteID, sentWith and receipient values present when
	 * the worker runs, so callers set them beforehand. The reply is only logged.
	 */
	public void sendNoteToServer() {

		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
		} else {
			final BusyDialog busy = new BusyDialog(con, true);
			busy.show();

			Thread d = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// On any of the caught exceptions response keeps whatever value it held
						// before.
						response = HTTPHandler.GetDataFromURL(AllURL.sendNoteToServer(noteID, sentWith, receipient));
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (busy != null)
								busy.dismis();
							Log.w("sending server to data", response);
						}
					});
				}
			});
			d.start();
		}

	}

	/**
	 * Fetches all notes, lets NotesParsing fill AllNotes and binds a new NoteAdapter over that
	 * data.
	 */
	public void parseQuery() {

		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
		} else {
			// Neither cancelable nor dismissible by touch, so the user waits for the reply; this
			// also replaces the pd created in onCreate.
			pd = ProgressDialog.show(this, "Please wait...", "Loading...", false, false);

			Thread d = new Thread(new Runnable() {
				@Override
				public void run() {
					// response is a shared field. It is cleared first so a failed request is not
					// judged by the reply of an earlier call.
					response = "";
					try {
						response = HTTPHandler.GetDataFromURL(AllURL.notes());
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (pd != null)
								pd.cancel();
							// AllNotes is filled here, on the UI thread, so the list never shows it
							// changed without a notification. An empty or unparsable reply leaves it
							// empty and shows an error.
							boolean parsed = false;
							try {
								parsed = NotesParsing.connect(response);

							} catch (JSONException e) {
								AllNotes.removeAll();
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							if (!parsed)
								AlertMessage.showMessage(con, "Error", "Something went wrong");
							// A new adapter is built on every load, and its constructor also
							// replaces mFacebook with a freshly restored session.
							NoteAdapter adpter = new NoteAdapter(SendNoteActivity.this, AllNotes.getAllNotes());

							list.setAdapter(adpter);
							adpter.notifyDataSetChanged();
						}
					});
				}
			});
			d.start();
		}
	}

	// ///////////facebook///////////////
	private void getFbName() {
		// pd is reused here: onCreate creates it, and parseQuery and addNote replace it.
		pd.setMessage("Finalizing ...");
		// Shown from the login listener; mFbHandler closes it once the name request ends.
		pd.show();

		new Thread() {
			@Override
			public void run() {
				// what stays 1 unless the name was read; for example a failed "me" request sends
				// what 1 with name "", which shows a plain "Connected" toast and leaves the flag
				// unchanged.
				String name = "";
				int what = 1;

				try {
					String me = mFacebook.request("me");
					name = ((JSONObject) new JSONTokener(me).nextValue()).getString("name");
					what = 0;
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// mFbHandler was created on the UI thread, so handleMessage runs there.
				mFbHandler.sendMessage(mFbHandler.obtainMessage(what, name));
			}
		}.start();
	}

	/**
	 * The stored session is cleared before logout is attempted, so it is gone even when logout
	 * throws.
	 */
	private void fbLogout() {
		pd.setMessage("Disconnecting from Facebook");
		pd.show();

		new Thread() {
			@Override
			public void run() {
				SessionStore.clear(SendNoteActivity.this);
				int what = 1;

				try {
					mFacebook.logout(SendNoteActivity.this);
					what = 0;
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// what is 0 on success and 1 when logout threw; mHandler clears the flag in both
				// cases.
				mHandler.sendMessage(mHandler.obtainMessage(what));
			}
		}.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menus, menu);
		return true;

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.mnloginFacebook: {
			// Request code -1 is passed; the result arrives in FbLoginDialogListener.
			mFacebook.authorize(this, PERMISSIONS, -1, new FbLoginDialogListener());
			break;
		}
		case R.id.mnlogoutFacebook: {
			fbLogout();
			break;
		}

		}
		// Returns true for every item, including ones not handled above.
		return true;
	}

	/**
	 * Only dismisses when pd exists and is showing.
	 */
	public void dismissLoadingProgress() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * Pressing OK finishes the activity.
	 */
	private void showErrDialog() {
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher).setTitle("Data could not be loaded, Please try again later...").setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		}).show();
	}

	/**
	 * The progress dialog here can be cancelled by the user, unlike the one in parseQuery.
	 */
	private synchronized void addNote(final String noteText) {
		pd = ProgressDialog.show(this, "", "Sending data...", true, true);
		new Thread() {
			public synchronized void run() {
				response = "";
				try {
					response = HTTPHandler.GetDataFromURL(AllURL.addNote(noteText));
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (pd != null)
							pd.cancel();
						Log.w("Note respnse", response);
						// StatusParser decides the title; the server's message is shown in both
						// cases.
						if (StatusParser.isSuccess(response))
							AlertMessage.showMessage(con, "Success", "" + StatusParser.getMessage(response));
						else
							AlertMessage.showMessage(con, "Noteworks Add Note", "" + StatusParser.getMessage(response));

						// The list is reloaded whether or not the add succeeded.
						parseQuery();
					}
				});
			}
		}.start();
	}

	/**
	 * The noteID parameter shadows the field of the same name, so the shared share fields are left
	 * untouched.
	 */
	public void deleteNoteFromServer(final String noteID) {

		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
		} else {
			final BusyDialog busy = new BusyDialog(con, true);
			busy.show();
			Thread d = new Thread(new Runnable() {
				@Override
				public void run() {
					// Cleared first, as in addNote, so a failed request is not judged by an earlier
					// reply.
					response = "";
					try {
						response = HTTPHandler.GetDataFromURL(AllURL.deleteNoteFromServer(noteID));
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (busy != null)
								busy.dismis();
							Log.e("Note  delete respnse", response);
							// Only a successful delete reloads the list; a failure just shows the
							// server's message.
							if (StatusParser.isSuccess(response)) {
								AlertMessage.showMessage(con, "Success", "" + StatusParser.getMessage(response));
								parseQuery();
							} else
								AlertMessage.showMessage(con, "Noteworks delete Note", "" + StatusParser.getMessage(response));
						}
					});
				}
			});
			d.start();
		}

	}

	/**
	 * Used both by the menu login and by a row's Facebook click. On success it stores the session,
	 * exposes it through CurrentFB.faceBook and fetches the user's name; an error or cancel clears
	 * the logged-on flag.
	 */
	private final class FbLoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			SessionStore.save(mFacebook, SendNoteActivity.this);
			CurrentFB.faceBook = mFacebook;
			getFbName();
		}

		public void onFacebookError(FacebookError error) {
			Toast.makeText(SendNoteActivity.this, "Facebook connection failed", Toast.LENGTH_SHORT).show();
			AppConstant.ISFACEBOOK_LOGGED_ON = false;
		}

		public void onError(DialogError e) {
			Toast.makeText(SendNoteActivity.this, "Facebook connection failed", Toast.LENGTH_SHORT).show();
			AppConstant.ISFACEBOOK_LOGGED_ON = false;
		}

		public void onCancel() {
			AppConstant.ISFACEBOOK_LOGGED_ON = false;
		}
	}

	/**
	 * Handles fbLogout's result on the UI thread; the flag ends false in both branches.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			pd.dismiss();

			if (msg.what == 1) {
				Toast.makeText(SendNoteActivity.this, "Facebook logout failed", Toast.LENGTH_SHORT).show();
				AppConstant.ISFACEBOOK_LOGGED_ON = false;
			} else {

				AppConstant.ISFACEBOOK_LOGGED_ON = false;
				Toast.makeText(SendNoteActivity.this, "Disconnected from Facebook", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * what 0 carries the fetched name, which is saved and marks the user logged on; an empty name
	 * is saved as "No Name".
	 */
	private final Handler mFbHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			pd.dismiss();

			if (msg.what == 0) {
				String username = (String) msg.obj;
				if (username.equals(""))
					username = "No Name";
				SessionStore.saveName(username, SendNoteActivity.this);
				Toast.makeText(SendNoteActivity.this, "Connected to Facebook as " + username, Toast.LENGTH_SHORT).show();
				AppConstant.ISFACEBOOK_LOGGED_ON = true;
			} else {
				Toast.makeText(SendNoteActivity.this, "Connected to Facebook", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Inner class, so its click handlers write the activity's share fields and call its server and
	 * Facebook methods directly.
	 */
	private class NoteAdapter extends ArrayAdapter<Notes> {
		private Vector<Notes> mItems = null;
		private final Activity mContext;
		private final Handler mTwitterHandler = new Handler();
		private final SharedPreferences prefs;
		private final Runnable mUpdateTwitterNotification;
		private final ProgressDialog mProgress;
		private final Handler mRunOnUi = new Handler();

		/**
		 * Same logic as the activity's mFbHandler, but it closes mProgress and uses mContext.
		 */
		private final Handler mFbHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mProgress.dismiss();

				if (msg.what == 0) {
					String username = (String) msg.obj;
					if (username.equals(""))
						username = "No Name";
					SessionStore.saveName(username, mContext);
					Toast.makeText(mContext, "Connected to Facebook as " + username, Toast.LENGTH_SHORT).show();
					AppConstant.ISFACEBOOK_LOGGED_ON = true;
				} else {
					Toast.makeText(mContext, "Connected to Facebook", Toast.LENGTH_SHORT).show();
				}
			}
		};

		private final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mProgress.dismiss();

				if (msg.what == 1)
					Toast.makeText(mContext, "Facebook logout failed", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(mContext, "Disconnected from Facebook", Toast.LENGTH_SHORT).show();
			}
		};

		/**
		 * The same Vector goes to the superclass and to mItems, so getCount, getItem and the
		 * superclass see the same data.
		 */
		public NoteAdapter(Activity context, Vector<Notes> mItems) {
			super(context, R.layout.note_rowlayout, mItems);
			mContext = context;
			this.mItems = mItems;
			prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
			mUpdateTwitterNotification = new Runnable() {

				public void run() {
					Toast.makeText(mContext, "Tweet sent !", Toast.LENGTH_LONG).show();
				}
			};
			mProgress = new ProgressDialog(mContext);

			// Writes the activity's mFacebook field, so each rebuilt adapter replaces the session
			// object the activity uses.
			mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
			SessionStore.restore(mFacebook, mContext);
			if (mFacebook.isSessionValid()) {
				AppConstant.ISFACEBOOK_LOGGED_ON = true;

				if (SessionStore.getName(mContext).equals("")) {
				}
			} else
				AppConstant.ISFACEBOOK_LOGGED_ON = false;

		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Notes getItem(int position) {
			return mItems.get(position);
		}

		/**
		 * Recycles convertView and reattaches every listener on each bind, so the handlers always
		 * refer to the current item.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			if (rowView == null) {
				LayoutInflater inflater = mContext.getLayoutInflater();
				rowView = inflater.inflate(R.layout.note_rowlayout, null, true);
			}

			// When position is past the data the row is returned without binding.
			if (mItems.size() > position) {
				final Notes item = mItems.get(position);
				Button rowItem = (Button) rowView.findViewById(R.id.btnShare);
				Button deleterowItem = (Button) rowView.findViewById(R.id.btnDelete);
				TextView holder = (TextView) rowView.findViewById(R.id.noteLabel);
				final RelativeLayout rowShare = (RelativeLayout) rowView.findViewById(R.id.shareLayout);
				TextView tvFaceBook = (TextView) rowView.findViewById(R.id.tvFaceBook);
				TextView tvTwitter = (TextView) rowView.findViewById(R.id.tvTwitter);
				TextView tvEmail = (TextView) rowView.findViewById(R.id.tvEmail);
				TextView tvText = (TextView) rowView.findViewById(R.id.tvText);

				String header = item.getNoteText();
				// Note text is rendered as HTML.
				holder.setText(Html.fromHtml(header));
				// The expanded state lives on the Notes item, so it survives row recycling and
				// list reloads.
				if (!item.isExpanded())
					rowShare.setVisibility(View.GONE);
				else
					rowShare.setVisibility(View.VISIBLE);

				rowItem.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {

						item.setExpanded(!item.isExpanded());

						if (item.isExpanded())
							rowShare.setVisibility(View.VISIBLE);
						else
							rowShare.setVisibility(View.GONE);
					}
				});

				// The user-note value is trimmed first, so " 0 " also hides the delete button; any
				// other value shows it.
				if (item.getUserNote().trim().equals("0"))
					deleterowItem.setVisibility(View.GONE);
				else
					deleterowItem.setVisibility(View.VISIBLE);

				deleterowItem.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						deleteNoteFromServer(item.getNoteID().trim());
					}
				});

				tvFaceBook.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// receipient is not set here; postToFacebook sets it before the share is
						// reported.
						noteID = item.getNoteID();
						sentWith = "Facebook";
						messageText = item.getNoteText();
						if (AppConstant.ISFACEBOOK_LOGGED_ON)
							createInputFaceBookDialog(item.getNoteText());
						else {
							AppConstant.ISFACEBOOK_LOGGED_ON = false;
							// After a successful login the listener only fetches the name, so the
							// post dialog is not opened until the user taps again.
							mFacebook.authorize(mContext, PERMISSIONS, -1, new FbLoginDialogListener());
						}
					}
				});
				tvTwitter.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						noteID = item.getNoteID();
						sentWith = "Twitter";
						receipient = "";
						messageText = item.getNoteText();
						// The share is reported before the Twitter screen opens, whether or not a
						// tweet is later sent; the text reaches that screen through the static
						// ShareConstants.status.
						sendNoteToServer();
						ShareConstants.status = item.getNoteText();
						Intent i = new Intent(getApplicationContext(), MyTwitter.class);
						startActivity(i);
					}
				});
				tvEmail.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						noteID = item.getNoteID();
						sentWith = "Email";
						receipient = "";
						messageText = item.getNoteText();
						sendNoteToServer();
						AndroidUtils.sendMailIntent(mContext, item.getNoteText());
					}
				});
				tvText.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						noteID = item.getNoteID();
						sentWith = "Sms";
						receipient = "";
						messageText = item.getNoteText();
						sendNoteToServer();
						AndroidUtils.sendSmsIntent(mContext, item.getNoteText());

					}
				});
			}
			return rowView;
		}

		/**
		 * Opens an editable copy of the note with buttons to post to the user's own wall or to a
		 * friend's wall.
		 */
		private void createInputFaceBookDialog(final String content) {
			final EditText input = new EditText(mContext);
			input.setLines(3);
			input.setText(content);
			input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// event is null for editor actions that are not key presses, so only an Enter
					// key hides the keyboard; returning false keeps the default handling.
					if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
						InputMethodManager in = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						in.hideSoftInputFromWindow(input.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					return false;
				}
			});
			new AlertDialog.Builder(mContext).setIcon(R.drawable.ic_launcher).setTitle("Edit Note conent")
					.setPositiveButton("Post to my wall", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String value = input.getText().toString().trim();
							// Trimming turns whitespace-only input into "", which shows an error
							// instead of posting.
							if (value == null || value.equals("")) {
								showErrDialog("Content cannot be empty", false);
								return;
							}
							// -1 selects the user's own feed in postToFacebook.
							postToFacebook(-1, value);
						}
					}).setNeutralButton("Post to friend's wall", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String value = input.getText().toString().trim();
							if (value == null || value.equals("")) {
								showErrDialog("Content cannot be empty", false);
								return;
							} else {
								// Kept in messageText because the post happens later, in
								// onActivityResult, after a friend has been picked.
								messageText = value;
								getFriendList();
							}

						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Canceled.
						}
					}).setView(input).setTitle("Note content").show();
		}

		/**
		 * Because this class declares a method of the same name, the calls above resolve here
		 * rather than to the activity's showErrDialog. isFinished is ignored and OK only closes
		 * the dialog.
		 */
		private void showErrDialog(String message, boolean isFinished) {
			new AlertDialog.Builder(mContext).setIcon(R.drawable.ic_launcher).setTitle(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).show();
		}

	}

	/**
	 * Requests the friend list asynchronously; FriendsRequestListener closes pd and opens the
	 * picker.
	 */
	protected void getFriendList() {
		pd.setMessage("Getting friend list ...");
		pd.show();
		AsyncFacebookRunner mAsyncFbRunner = new AsyncFacebookRunner(mFacebook);
		Bundle params = new Bundle();
		params.putString("fields", "name, picture, location");
		mAsyncFbRunner.request("me/friends", params, new FriendsRequestListener());
	}

	/**
	 * resultCode is ignored; the chosen friend is read from Util.FriendID, where -1 means none.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FriendScreenCode: {
			if (Util.FriendID != -1)
				postToFacebook(Util.FriendID, messageText);
			break;
		}
		}
	}

	/**
	 * userID -1 posts straight to the user's own feed through a Graph request. Any other id opens
	 * the stream.publish dialog addressed to that friend. receipient becomes the saved user name
	 * or Util.FriendName for the later report.
	 */
	private void postToFacebook(long userID, String message) {
		pd.setMessage("Posting ...");
		pd.show();
		AsyncFacebookRunner mAsyncFbRunner = new AsyncFacebookRunner(mFacebook);
		Bundle params;

		if (userID == -1) {
			receipient = SessionStore.getName(con);
			params = new Bundle();
			params.putString("message", message);

			// WallPostListener reports the share to the server once the post succeeds.
			mAsyncFbRunner.request("me/feed", params, "POST", new WallPostListener());
		} else {
			receipient = Util.FriendName;
			params = new Bundle();
			params.putString("to", userID + "");
			params.putString("name", message);
			params.putString("caption", getString(R.string.app_name));
			params.putString("message", message);
			params.putString("link", "http://www.noteworks.example");
			// The dialog's listener does not close the progress dialog, so it is dismissed here
			// before the dialog opens, and any exception from the dialog is dropped.
			pd.dismiss();
			try {
				mFacebook.dialog(con, "stream.publish", params, new Facebook.DialogListener() {
					public void onComplete(Bundle values) {
						// The share is reported only when the dialog completes; errors and cancels
						// do nothing.
						sendNoteToServer();
					}

					public void onFacebookError(FacebookError e) {
					}

					public void onError(DialogError e) {
					}

					public void onCancel() {
					}
				});
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Uses the application context, so the toast does not depend on this activity's window.
	 */
	private void showToast(final String message) {

		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Work is posted to mRunOnUi so that pd and the toasts are touched on the UI thread. A null,
	 * empty or "false" reply counts as a failed post and nothing is reported.
	 */
	private final class WallPostListener extends BaseRequestListener {
		@Override
		public void onComplete(final String response) {
			mRunOnUi.post(new Runnable() {
				@Override
				public void run() {
					pd.cancel();
					Log.d("Tests", "got response: " + response);
					if (response == null || response.equals("") || response.equals("false"))
						showToast("Blank response.");
					else {
						showToast("Message posted to wall!");
						sendNoteToServer();
						
					}
				}
			});
		}
	}

	/**
	 * Passes the raw reply to FriendsList and starts it for a result with FriendScreenCode, which
	 * brings control back to onActivityResult.
	 */
	private final class FriendsRequestListener extends BaseRequestListener {
		@Override
		public void onComplete(final String response) {
			mRunOnUi.post(new Runnable() {
				@Override
				public void run() {
					pd.cancel();
					Log.d("Tests", "got response: " + response);
					if (response == null || response.equals("") || response.equals("false"))
						showToast("Blank response.");
					else {
						Intent myIntent = new Intent(getApplicationContext(), FriendsList.class);
						myIntent.putExtra("API_RESPONSE", response);
						myIntent.putExtra("METHOD", "graph");
						startActivityForResult(myIntent, FriendScreenCode);
					}
				}
			});
		}
	}

}
