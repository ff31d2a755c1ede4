/*
 * Loads and shows the details of one sent note whose ID arrives in the "SENTNOTEID" intent extra.
 * initUI finds the views and then calls parseQuery. parseQuery fetches and parses on a plain
 * thread, and the parser fills the static SingleSentNoteInfo holder. A UI-thread callback then
 * copies the note text, recipient, send method and send time from that holder into four text
 * views. The similar-card button opens SendNoteActivity, and contact opens a mail intent.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvezo.berry.holder.SingleSentNoteInfo;
import com.norvezo.berry.parser.SingleSentNoteParser;
import com.norvezo.berry.utils.AlertMessage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.PrintLog;
import com.norvezo.berry.utils.SharedPreferencesHelper;
import com.norvezo.berry.utils.StartHome;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;

public class SentNoteDetailsActivity extends Activity {
	/**
	 * Shared between the worker thread and its UI callback. null signals a failed request or
	 * parse.
	 */
	private String response = "";
	private Context con;
	private TextView addcreditsview, contactview, textview, aboveview, sentview,
			sentbyfacebookview, datesentview;
	private Button similarcardview;
    private String sentNoteId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sentnotedetails);
		con = this;
		// If the intent has no extras, getExtras() returns null and this line throws. A missing
		// key yields a null ID.
		sentNoteId=getIntent().getExtras().getString("SENTNOTEID");
		initUI();

	}

	private void initUI() {
		similarcardview = (Button) findViewById(R.id.sentenotedetailsterryberrysimilarcard);
		similarcardview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(con, SendNoteActivity.class);
				startActivity(i);
				
			}
		});
		addcreditsview = (TextView) findViewById(R.id.sentenotedetailsterryberryaddcredits);
		contactview = (TextView) findViewById(R.id.sentenotedetailsterryberrycontact);
		contactview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Toast.makeText(con, "this is contact", Toast.LENGTH_SHORT).show();
				AndroidUtils.sendMailIntent(con);
				
			}
		});
		textview = (TextView) findViewById(R.id.sentenotedetailsterryberrytext);
		aboveview = (TextView) findViewById(R.id.sentenotedetailsterryberryabove);
		sentview = (TextView) findViewById(R.id.sentenotedetailsterryberrysent);
		sentbyfacebookview = (TextView) findViewById(R.id.sentenotedetailsterryberrysentbyfacebook);
		datesentview = (TextView) findViewById(R.id.sentenotedetailsterryberrydatesent);
		// Called last, because the UI callback writes into the views found above.
		parseQuery(sentNoteId);
	}

	public void setBack(View v) {
		finish();
	}

	public void setHome(View v) {
		StartHome.showHome(con);
	}

	/**
	 * The parameter shadows the field of the same name and holds the same value.
	 */
	private void parseQuery(final String sentNoteId) {
		// When offline, no request is made and the views keep their layout text.
		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "No Internet");
		} else {
			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();

			final Thread timer = new Thread() {
				public void run() {
					try {
						response = HTTPHandler.GetDataFromURL(AllURL
								.sentNotesDetails(sentNoteId));
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// A failed request leaves response at its empty start value, so connect returns
					// false. On that or a parse error response is set to null. The log line is
					// written only on success.
					try {
						if (SingleSentNoteParser.connect(response) == true) {
							PrintLog.p("SingleSentNoteInfo :"
									+ SingleSentNoteInfo.getNoteText());
						} else {
							response = null;
						}
					} catch (Exception e) {
						response = null;
					}

					// The views are updated on the UI thread. When the request or parse failed an
					// error is shown instead, and the views keep their layout text.
					runOnUiThread(new Runnable() {
						public void run() {
							if (busyNow != null) {
								busyNow.dismis();
							}
							if (response == null) {
								AlertMessage.showMessage(con, "Error", "Something went wrong");
								return;
							}
							// These getters read the values that connect stored in the holder on
							// the worker thread. This line is reached only when connect returned
							// true.
							aboveview.setText(SingleSentNoteInfo.getNoteText()
									.trim());
							sentview.setText(SingleSentNoteInfo.getRecipient()
									.trim());
							sentbyfacebookview.setText(SingleSentNoteInfo
									.getSentWith().trim());
							datesentview.setText(SingleSentNoteInfo
									.getSentTime().trim());
						}
					});

				}
			};
			timer.start();

		}

	}

}
