/*
 * Shows the user's sent notes in a list that can be narrowed by a search text and one of four view
 * types, and can ask the server for an export. onCreate looks up the views and then runs
 * parseQuery, which fetches the list on a background thread. Back on the UI thread, parseQuery
 * parses the reply into the AlliRecognizeSentNotes store and binds a new IconicAdapter over it.
 * The four filter controls share onClick, which highlights the chosen one, sets viewType and runs
 * parseQuery again; the search button reruns it with the current text. Tapping a row opens
 * SentNoteDetailsActivity with that note's id.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvezo.berry.holder.AlliRecognizeSentNotes;
import com.norvezo.berry.model.IrecognizeSentNotes;
import com.norvezo.berry.parser.IrecognizeSentNotesParsing;
import com.norvezo.berry.parser.StatusParser;
import com.norvezo.berry.utils.AlertMessage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.ListWaveAnimation;
import com.norvezo.berry.utils.PrintLog;
import com.norvezo.berry.utils.SharedPreferencesHelper;
import com.norvezo.berry.utils.StartHome;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Vector;

import org.apache.http.client.ClientProtocolException;

public class SentNoteListActivity extends Activity implements OnClickListener {
	private EditText searchInputView;
	private Button searchview,viewallview;
	private ListView list;
	private Context con;
	private IconicAdapter adapter;
	private TextView ecardsterryberrybyname,ecardsterryberrybyemail,ecardsterryberrybydate,contactview;
	/** The export reply and the list reply, kept apart so neither thread reads the other's. */
	private String response = "", httpResponse = "";
	/**
	 * Sent to AllURL.sentNotes along with the search text; only onClick changes it, to All, Name,
	 * Email or Date, and it starts at All to match the highlight that onCreate sets.
	 */
	private String viewType = "All";
	private String cardType = "1";
	private String finalUrl = "";

	/**
	 * initUI must run before parseQuery and changeBackGround, since both use the views it looks
	 * up; the first query runs with an empty search text and viewType All.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysentnotelist);
		con = this;
		initUI();
		parseQuery();
		changeBackGround(1);
	}

	/**
	 * Clears all four filter controls, then marks the one matching value: 1 is view all, 2 name, 3
	 * email and 4 date; any other value leaves all four cleared.
	 */
	private void changeBackGround(int value) {
		viewallview.setBackgroundResource(android.R.color.transparent);
		ecardsterryberrybyname.setBackgroundResource(android.R.color.transparent);
		ecardsterryberrybyemail.setBackgroundResource(android.R.color.transparent);
		ecardsterryberrybydate.setBackgroundResource(android.R.color.transparent);
		if (value == 1) {
			viewallview.setBackgroundResource(R.drawable.newcard);
		} else if (value == 2) {
			ecardsterryberrybyname.setBackgroundResource(R.drawable.newcard);
		} else if (value == 3) {
			ecardsterryberrybyemail.setBackgroundResource(R.drawable.newcard);
		} else if (value == 4) {
			ecardsterryberrybydate.setBackgroundResource(R.drawable.newcard);
		}
	}

	/**
	 * Looks up the views and wires their clicks: the search button and the contact view get their
	 * own listeners, while view all and the three sort labels go to this activity's onClick.
	 */
	private void initUI() {
		searchInputView = (EditText) findViewById(R.id.ecardsterryberrysearchbox);
		searchview = (Button) findViewById(R.id.ecardsterryberrysearch);
		searchview.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// An empty search box shows a prompt instead of querying; otherwise the list
				// reloads with the current viewType and this text.
				if (TextUtils.isEmpty(searchInputView.getText().toString())) {
					AlertMessage.showMessage(con, "Search",
							"Please write your search text");
				} else {
					parseQuery();
				}
			}
		});

		viewallview = (Button) findViewById(R.id.ecardsterryberryviewall);
		viewallview.setOnClickListener(this);

		ecardsterryberrybyname = (TextView) findViewById(R.id.ecardsterryberrybyname);
		ecardsterryberrybyname.setOnClickListener(this);

		ecardsterryberrybyemail = (TextView) findViewById(R.id.ecardsterryberrybyemail);
		ecardsterryberrybyemail.setOnClickListener(this);

		ecardsterryberrybydate = (TextView) findViewById(R.id.ecardsterryberrybydate);
		ecardsterryberrybydate.setOnClickListener(this);

		contactview = (TextView) findViewById(R.id.ecardsterryberrycontact);
		contactview.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Toast.makeText(con, "this is contact", Toast.LENGTH_SHORT)
						.show();
				AndroidUtils.sendMailIntent(con);
			}
		});

	}

	// closes this screen
	public void setBack(View v) {
		this.finish();
	}

	// for on click home
	public void setHome(View v) {
		StartHome.showHome(con);
	}

	// for On click export now
	public void exportNow(View v) {
		exportAction();
	}

	// for calling export action
	public void exportAction() {
		if (SharedPreferencesHelper.isOnline(con)) {
			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();
			Thread d = new Thread(new Runnable() {
				public void run() {
					// Cleared first, so a failed request is not judged by an earlier reply.
					response = "";
					try {
						response = HTTPHandler.GetDataFromURL(AllURL
								.exportURL());
					} catch (ClientProtocolException e1) {
						e1.printStackTrace();
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						public void run() {
							if (busyNow != null) {
								// The busy dialog is dismissed before the result alert, whichever
								// branch follows.
								busyNow.dismis();
							}
							if (StatusParser.isSuccess(response)) {
								AlertMessage
										.showMessage(
												con,
												"Acme Sent Notes",
												StatusParser
														.getMessage(response));
							} else {
								AlertMessage.showMessage(con,
										"Acme Sent Notes",
										"Please try again");
							}
						}
					});
				}
			});
			d.start();
		} else {
			AlertMessage.showMessage(con, "Error", "no Internet");
		}
	}

	// for parsing
	public void parseQuery() {
		if (SharedPreferencesHelper.isOnline(con)) {
			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();
			Thread d = new Thread(new Runnable() {
				public void run() {
					// Cleared first, so a failed request leaves it empty and no earlier reply is
					// parsed.
					httpResponse = "";
					try {
						httpResponse = HTTPHandler
								.GetDataFromURL(AllURL.sentNotes(viewType,searchInputView.getText().toString()));
						PrintLog.p("AllURL.sentNotes(viewType) response "+ httpResponse);
					} catch (ClientProtocolException e1) {
						e1.printStackTrace();
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						public void run() {
							if (busyNow != null) {
								busyNow.dismis();
							}
							// Fills the AlliRecognizeSentNotes store that the adapter reads, here on
							// the UI thread so the list never shows it changed without a
							// notification. An empty or unparsable reply leaves it empty and shows
							// an error.
							boolean parsed = false;
							try {
								parsed = IrecognizeSentNotesParsing.jsonParse(httpResponse);
							} catch (Exception e) {
								AlliRecognizeSentNotes.removeAll();
							}
							if (!parsed)
								AlertMessage.showMessage(con, "Error", "Something went wrong");
							// A new adapter is built for each reply so that it takes the vector
							// the store returns at this point, after parsing has filled it.
							list = (ListView) findViewById(R.id.sentnotelist);
							adapter = new IconicAdapter(con);
							list.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// The wave animation runs after the adapter is set, so it plays over
							// the rows of the new data.
							ListWaveAnimation.showTheWave(con, list);
						}
					});
				}
			});
			d.start();
		} else {
			AlertMessage.showMessage(con, "Error", "no Internet");
		}
	}

	// for on click action
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ecardsterryberryviewall:
			changeBackGround(1);
			viewType = "All";
			parseQuery();
			break;
		case R.id.ecardsterryberrybyname:
			changeBackGround(2);
			viewType = "Name";
			parseQuery();
			break;
		case R.id.ecardsterryberrybyemail:
			changeBackGround(3);
			viewType = "Email";
			parseQuery();
			break;
		case R.id.ecardsterryberrybydate:
			changeBackGround(4);
			viewType = "Date";
			parseQuery();
			break;
		}
	}

	// opens the contact mail
	public void openContact(View v) {
		AndroidUtils.sendMailIntent(con);
	}

	// for list adapter
	class IconicAdapter extends ArrayAdapter<IrecognizeSentNotes> {
		Context context;
		/**
		 * Set before the constructor body runs; getView reads each row's note from it by position.
		 */
		Vector<IrecognizeSentNotes> temp = AlliRecognizeSentNotes
				.getAllSentNotes();

		IconicAdapter(Context context) {
			super(context, R.layout.irecognize_send_card_row,
					AlliRecognizeSentNotes.getAllSentNotes());
			this.context = context;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Rows are reused: a recycled convertView is filled in place, and only a null one is
			// inflated.
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.irecognize_send_card_row, null);
			}
			// A position at or past the end of temp skips binding and returns the view unchanged.
			if (position < temp.size()) {
				IrecognizeSentNotes query = temp.elementAt(position);
				TextView row_card_title = (TextView) v
						.findViewById(R.id.row_card_title);
				row_card_title.setText(query.getNoteText().toString().trim());
				TextView row_card_date = (TextView) v
						.findViewById(R.id.row_card_date);
				// Each part is trimmed before joining, so a recipient " X " and a time "10:00"
				// show as "X, 10:00".
				row_card_date.setText(query.getRecipient().trim() + ", "
						+ query.getSentTime().trim());
				v.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(con,	SentNoteDetailsActivity.class);
						// The id is read from temp when the row is tapped, at the position
						// captured when the row was bound, and passed as the SENTNOTEID extra;
						// CLEAR_TOP closes any activities above an existing
						// SentNoteDetailsActivity in the task.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("SENTNOTEID", temp.elementAt(position).getSentNoteID().trim());
						startActivity(intent);
					}
				});
			}
			return (v);
		}
	}

}
