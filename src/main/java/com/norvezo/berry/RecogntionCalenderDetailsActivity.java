/*
 * Shows one recognition event loaded from the server and lets the user edit it, delete it, or
 * share it on Twitter or Facebook. onCreate restores any saved Facebook session and binds the
 * views, then calls parseQuery. parseQuery fetches the event on a worker thread into the static
 * SingleEventInfo, and updateData fills the views back on the UI thread. Delete, edit and sharing
 * read that same static SingleEventInfo, so they act on whichever event was loaded last. Facebook
 * login, name lookup, logout, the friend list and wall posts all run off the UI thread and report
 * back through handlers, sharing the one pd progress dialog field.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.norvezo.berry.model.SingleEventInfo;
import com.norvezo.berry.parser.SingleEventParser;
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

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RecogntionCalenderDetailsActivity extends Activity{
	
	private TextView titleView, dateview, noteView;
	private TextView sendecardview;
	private TextView addcreditsview;
	private TextView contactview;
	private Context con;
	/**
	 * Written on the worker thread and read in the runnable it posts afterwards. Delete clears it
	 * before its request, so a delete that throws leaves it "", never the event-info reply.
	 */
	private String response = "";
	private Button deletebuttonview;
	private String messageText = "";
	/**
	 * Created along with the activity, so it is bound to the main thread's looper. The Facebook
	 * request listeners post their dialog and toast work through it.
	 */
	private final Handler mRunOnUi = new Handler();
	
	/* For Facebook */
	private ProgressDialog pd;
	private Facebook mFacebook;
	/**
	 * Request code for the FriendsList screen; onActivityResult matches on it to finish a post to
	 * a friend's wall.
	 */
	private final static int FriendScreenCode = 1001;
	/**
	 * Set by postToFacebook to the user's saved name or to the chosen friend's name.
	 */
	private String receipient = "";
	/**
	 * Passed to both authorize calls, from the share button and from the login menu item.
	 */
	public final String[] PERMISSIONS = {"publish_stream", "read_stream", "offline_access"};
	/**
	 * Receives getFbName's outcome. A what of 0 carries the name in obj, and an empty name is
	 * saved as "No Name". Any other what means the lookup threw: it still toasts "Connected" but
	 * leaves ISFACEBOOK_LOGGED_ON as it was.
	 */
	private final Handler mFbHandler = new Handler()
    {
            @Override
            public void handleMessage(Message msg)
            {
                    // pd is the "Finalizing" dialog that getFbName showed before starting its
                    // thread.
                    pd.dismiss();
                    if (msg.what == 0) {
                            String name = (String) msg.obj;
                            if (name.equals(""))
                            		name = "No Name";
                            SessionStore.saveName(name, con);
                            Toast.makeText(con, "Connected to Facebook as "+name, Toast.LENGTH_SHORT).show();
                            AppConstant.ISFACEBOOK_LOGGED_ON = true;
                    } else {
                            Toast.makeText(con, "Connected to Facebook", Toast.LENGTH_SHORT).show();
                    }
            }
    };

    /**
     * Receives fbLogout's outcome, where 1 means logout threw. The flag is cleared either way,
     * because the stored session was already wiped before the logout call.
     */
    private final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                    pd.dismiss();
                    if (msg.what == 1) {
                            Toast.makeText(con, "Facebook logout failed", Toast.LENGTH_SHORT).show();
                            AppConstant.ISFACEBOOK_LOGGED_ON = false;
                    } else {
                    	AppConstant.ISFACEBOOK_LOGGED_ON = false;
                    	Toast.makeText(con, "Disconnected from Facebook", Toast.LENGTH_SHORT).show();
                    }
            }
    };

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recogntioncalenderdetails);
		con=this;
		
		// The restored session's validity sets ISFACEBOOK_LOGGED_ON, which openFacebook reads to
		// choose between posting and authorizing.
		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
        SessionStore.restore(mFacebook, this);
        
        if (mFacebook.isSessionValid()) {
        	if (SessionStore.getName(this).equals("")) {
        	}
        	AppConstant.ISFACEBOOK_LOGGED_ON = true;
        } else {
        	AppConstant.ISFACEBOOK_LOGGED_ON = false;
        }
		
		titleView=(TextView)findViewById(R.id.eventdetailstitle);
		dateview=(TextView)findViewById(R.id.eventdetailsdate);
		noteView=(TextView)findViewById(R.id.eventdetailsnote);
		sendecardview=(TextView)findViewById(R.id.eventdetailssendecard);
		addcreditsview=(TextView)findViewById(R.id.eventdetailsaddcredits);
		contactview=(TextView)findViewById(R.id.eventdetailscontact);
		deletebuttonview=(Button)findViewById(R.id.eventdeletebutton);
		
		contactview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AndroidUtils.sendMailIntent(con);
			}
		});

		// Until the load returns, the views show only what the layout sets.
		parseQuery();
	}
	
	public void setBack(View v)
	{
		finish();
	}
	public void setHome(View v)
	{
		StartHome.showHome(con);
	}
	public void deleteEvent(View v)
	{
		deleteQuery();
	}
	/**
	 * No event id goes into the intent; only the TYPE extra of "EDIT" marks edit mode.
	 */
	public void editEvent(View v)
	{
		Intent next = new Intent(con,AddRecognitionDateActivity.class);
		next.putExtra("TYPE", "EDIT");
		startActivity(next);
	}
	/**
	 * Builds the status from the last loaded title and notes, joined by a newline, and stores it
	 * in a static field before MyTwitter starts.
	 */
	public void openTwitter(View v) {
		ShareConstants.status = SingleEventInfo.getEventTitle() +"\n"+SingleEventInfo.getEventNotes();
		Intent i = new Intent(getApplicationContext(), MyTwitter.class);
		startActivity(i);
	}

	/**
	 * When already logged on, this opens the note dialog prefilled with the shown title. Otherwise
	 * it only authorizes; the listener saves the session and fetches the name but opens no dialog,
	 * so the user taps share again to post.
	 */
	public void openFacebook(View v) {
		
		if (AppConstant.ISFACEBOOK_LOGGED_ON)
			createInputFaceBookDialog(titleView.getText().toString());
		else {
			AppConstant.ISFACEBOOK_LOGGED_ON = false;
			mFacebook.authorize(this, PERMISSIONS, -1, new FbLoginDialogListener());
		}
	}
	public void openSendNote(View v)
	{
		Intent intent = new Intent(con,SendNoteActivity.class);
		startActivity(intent);
	}
	public void openSendCard(View v)
	{
		Intent intent = new Intent(con,RecogntionCenterActivity.class);
		startActivity(intent);
	}
	/**
	 * Checks connectivity and shows a busy dialog. A worker thread then sends the delete request,
	 * and the reply is handled on the UI thread.
	 */
	public void deleteQuery(){

		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
		} else {
			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					response = "";
					try {

						// The id comes from SingleEventInfo as parseQuery last filled it, not from
						// AppConstant's selected event.
						response = HTTPHandler.GetDataFromURL(AllURL.deleteEvent(SingleEventInfo.getEventID()));
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The dialogs, toast and finish below must run on the UI thread, hence the hop
					// back from the worker.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if (busyNow != null)
								busyNow.dismis();
							
							// On success the server message is shown and the screen closes.
							// A failed request gives an error; any other reply is shown raw.
							if(StatusParser.isSuccess(response))
							{
								Toast.makeText(con,StatusParser.getMessage(response), Toast.LENGTH_SHORT).show();
								finish();
							}
							else if(response.length() == 0)
							{
								AlertMessage.showMessage(con, "Error", "Something went wrong");
							}
							else
							{
								AlertMessage.showMessage(con, "Acme Event Delete", ""+response);
							}

						}
					});
				}
			});
			t.start();

		}
	}
	

		/**
		 * Same thread pattern as deleteQuery, but the reply is parsed into SingleEventInfo and the
		 * views are filled only if parsing succeeds.
		 */
		public void parseQuery(){

			if (!SharedPreferencesHelper.isOnline(con)) {
				AlertMessage.showMessage(con, "Error", "no Internet");
			} else {

				 final BusyDialog busyNow=new BusyDialog(con,true);
				busyNow.show();
				Thread t = new Thread(new Runnable(){

					

					@Override
					public void run() {
						
						// Cleared first, so a failed load leaves no earlier event's details or
						// id for delete, edit or sharing.
						SingleEventInfo.resetInfo();
						// Stays false unless the parser returns true, so a thrown exception and a
						// false return both end in the same error message.
						boolean loaded = false;
						try {

							 
							// The selected event in AppConstant must be set before this screen
							// starts.
							response = HTTPHandler.GetDataFromURL(AllURL.eventInfo(AppConstant.getSelectedEvent().getEventID()));
							loaded = SingleEventParser.connect(response);
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (URISyntaxException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Copied into a final local because the anonymous runnable below can only
						// capture effectively final locals, and loaded is reassigned above.
						final boolean ok = loaded;
						runOnUiThread(new Runnable(){
							
							@Override
							public void run() {
								
								if(busyNow!=null)busyNow.dismis();

								if(!ok)
									AlertMessage.showMessage(con, "Error", "Something went wrong");
								else
									updateData();

							}
						});
						
					}
				});
				t.start();
			}

			
	}
		
		/**
		 * Runs on the UI thread after a successful load and copies SingleEventInfo into the views.
		 */
		private void updateData(){
			
			titleView.setText(SingleEventInfo.getEventTitle());
			dateview.setText(SingleEventInfo.getEventDate());
			// Notes that are empty or the literal text "null" in any case (for example "NULL")
			// hide both noteView and sendecardview. Otherwise the notes text goes into
			// sendecardview.
			if(!(SingleEventInfo.getEventNotes().equalsIgnoreCase("null") || SingleEventInfo.getEventNotes().length() == 0))
			sendecardview.setText(SingleEventInfo.getEventNotes());
			else {
				noteView.setVisibility(View.GONE);
				sendecardview.setVisibility(View.GONE);
			}

			// The delete button shows unless getUserEvent is "0" in any case: "0" hides it, while
			// "1" or any other value shows it.
			if(SingleEventInfo.getUserEvent().equalsIgnoreCase("0")){
				deletebuttonview.setVisibility(View.GONE);
			}else{
				deletebuttonview.setVisibility(View.VISIBLE);
			}

			
		}
		
	
	
	/* Facebook related stuff */
	
	private void createInputFaceBookDialog(String content) {

		// A three-line input holds the text to post, prefilled with content.
		final EditText input = new EditText(con);
		input.setLines(3);
		input.setText(content);
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only a real Enter key event hides the keyboard. Returning false lets the default
				// editor action still run.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager in=(InputMethodManager)con.getSystemService(Context.INPUT_METHOD_SERVICE);
				    in.hideSoftInputFromWindow(input.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		
		// The "Note content" title set last replaces the first title. "Post to my wall" posts
		// right away. "Post to friend's wall" keeps the text in messageText for onActivityResult
		// and then loads the friend list.
		new AlertDialog.Builder(con)
			.setIcon(R.drawable.ic_launcher)
			.setTitle("Edit Note conent")
			.setPositiveButton("Post to my wall", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The text is trimmed, so whitespace alone counts as empty and gets the
						// error dialog.
						String value = input.getText().toString().trim();
						if (value != null && !value.equals(""))
							postToFacebook(-1, value);
						else
							showErrDialog("Content cannot be empty", false);
					}
				}
			)
			.setNeutralButton("Post to friend's wall", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
	            		String value = input.getText().toString().trim();
	            		if (value != null && !value.equals("")) {
	            			messageText = value;
	            			getFriendList();
	            		} else {
	            			showErrDialog("Content cannot be empty", false);
	            		}
					}
				}
			)
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							// Do nothing.
					}
				}
			)
			.setView(input).setTitle("Note content").show();
	}

	/**
	 * Shows a single-button alert whose OK only closes it; isFinished is not read.
	 */
	private void showErrDialog(String message, final boolean isFinished) {
		new AlertDialog.Builder(con)
			.setIcon(R.drawable.ic_launcher)
			.setTitle(message)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}
			)
			.show();
}
	
	
	/**
	 * Shows pd, which FriendsRequestListener cancels when the friend request completes.
	 */
	protected void getFriendList() {
		pd = new ProgressDialog(con);
		pd.setMessage("Getting friend list ...");
		pd.show();
		AsyncFacebookRunner mAsyncFbRunner = new AsyncFacebookRunner(mFacebook);
		Bundle params = new Bundle();
	    params.putString("fields", "name, picture, location");
	    mAsyncFbRunner.request("me/friends", params, new FriendsRequestListener());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Only the friend picker's result is handled, and resultCode is not checked. A
			// FriendID of -1 would make postToFacebook post to the user's own wall, so it is
			// skipped here.
			case FriendScreenCode:
				if (Util.FriendID != -1)
					postToFacebook(Util.FriendID, messageText);
			default:
				break;
		}
	}
		
		
	/**
	 * A userID of -1 posts to the user's own feed as an async Graph POST that WallPostListener
	 * finishes. Any other id opens a stream.publish dialog addressed to that id.
	 */
	private void postToFacebook(long userID, String message)
	{
		pd = new ProgressDialog(con);
		pd.setMessage("Posting ...");
		pd.show();
		
		AsyncFacebookRunner mAsyncFbRunner = new AsyncFacebookRunner(mFacebook);
		
		if (userID == -1) {
			receipient = SessionStore.getName(con);
    		Bundle params = new Bundle();
	    	params.putString("message", message);
	    	mAsyncFbRunner.request("me/feed", params, "POST", new WallPostListener());
	    } else {
	    	receipient = Util.FriendName;
	    	Bundle params = new Bundle();
	    	params.putString("to", ""+userID);
	    	params.putString("name", message);
	    	params.putString("caption",  getString(R.string.app_name));
	        params.putString("message",	message);
	        params.putString("link", "http://www.vendor.example");
	        // The publish dialog gets a null listener, so nothing else would close pd; it is
	        // dismissed before the dialog opens.
	        pd.dismiss();
	        // Any exception from opening the dialog is caught without a message.
	        try{
	        	mFacebook.dialog(con, "stream.publish", params, null);
	        } catch(Exception e)
            {
            }
	    }
	}
	
	private void showToast(String message){
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Runs the blocking "me" request on a new thread and reads its "name" field. It sends what 0
	 * with the name, or what 1 with "" if any step throws.
	 */
	private void getFbName()
	{
		pd = new ProgressDialog(con);
        pd.setMessage("Finalizing ...");
        pd.show();
        new Thread()
        {
                @Override
                public void run()
                {
                        String name = "";
                        int what = 1;
                        try {
                                String me = mFacebook.request("me");
                                JSONObject jsonObj = (JSONObject) new JSONTokener(me).nextValue();
                                name = jsonObj.getString("name");
                                what = 0;
                        } catch (Exception ex) {
                                ex.printStackTrace();
                        }
                        mFbHandler.sendMessage(mFbHandler.obtainMessage(what, name));
                }
        }.start();
	}
	
	/**
	 * The stored session is cleared before logout is tried, so it is gone even when logout throws
	 * and what stays 1.
	 */
	private void fbLogout()
	{
		pd = new ProgressDialog(con);
        pd.setMessage("Disconnecting from Facebook");
        pd.show();
        new Thread()
        {
                @Override
                public void run()
                {
                        SessionStore.clear(con);
                        int what = 1;
                        try {
                                mFacebook.logout(con);
                                what = 0;
                        } catch (Exception ex) {
                                ex.printStackTrace();
                        }
                        mHandler.sendMessage(mHandler.obtainMessage(what));
                }
        }.start();
	}
	
	 @Override
     public boolean onCreateOptionsMenu(Menu menu) {
             getMenuInflater().inflate(R.menu.menus, menu);
             return true;
     }
     
     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
             // The login item authorizes the same way openFacebook does. Returning true for any
             // item marks it as handled.
             switch (item.getItemId()) {
                     case R.id.mnloginFacebook:
                             mFacebook.authorize(this, PERMISSIONS, -1, new FbLoginDialogListener());
                             break;
                     case R.id.mnlogoutFacebook:
                             fbLogout();
                             break;
             }
             return true;
     }
    
     /**
      * Closes pd only when it exists and is showing, so it is harmless to call when no dialog is
      * up.
      */
     public void dismissLoadingProgress()
 	{
 		if (pd != null && pd.isShowing())	pd.dismiss();
 	}
	
	
	// ****************** Facebook Login Listener *******************
	private final class FbLoginDialogListener implements Facebook.DialogListener {
 	   
		/**
		 * Saves the session, exposes it through CurrentFB, then fetches the name.
		 * ISFACEBOOK_LOGGED_ON becomes true only when mFbHandler later gets a successful lookup.
		 */
		public void onComplete(Bundle values) {
         	SessionStore.save(mFacebook, con);
         	CurrentFB.faceBook = mFacebook;
         	getFbName();
         } 
    
		/**
		 * Each failure path, and cancel, clears the flag, so the next share tap authorizes again.
		 */
		public void onFacebookError(FacebookError error) {
         	Toast.makeText(con, "Facebook connection failed", Toast.LENGTH_SHORT).show();
         	AppConstant.ISFACEBOOK_LOGGED_ON = false;
         } 
     
		public void onError(DialogError error) {
         	Toast.makeText(con, "Facebook connection failed", Toast.LENGTH_SHORT).show();
         	AppConstant.ISFACEBOOK_LOGGED_ON = false;
         } 
    
		public void onCancel() {
         	AppConstant.ISFACEBOOK_LOGGED_ON = false;
         }
	}

	
	
	private final class WallPostListener extends BaseRequestListener
	{
			/**
			 * A null reply, an empty one or "false" is reported as blank; any other reply counts
			 * as a posted message.
			 */
			public void onComplete(final String response)
			{
					mRunOnUi.post(new Runnable()
					{
							public void run() {
									pd.cancel();
									Log.d("Tests", "got response: " + response);
									if (response == null || response.equals("") || response.equals("false")) {
											showToast("Blank response.");
									} else {
											showToast("Message posted to wall!");
									}
							}
					});
			}
	}
	
	/**
	 * Starts the FriendsList screen with the raw reply and METHOD "graph", for a result under
	 * FriendScreenCode. This closes the loop that onActivityResult finishes.
	 */
	private final class FriendsRequestListener extends BaseRequestListener {
		public void onComplete(final String response) {
			mRunOnUi.post(new Runnable() {
				public void run() {
					pd.cancel();
					Log.d("Tests", "got response: " + response);
					if (response == null || response.equals("") || response.equals("false")) {
						showToast("Blank response.");
					} else {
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
