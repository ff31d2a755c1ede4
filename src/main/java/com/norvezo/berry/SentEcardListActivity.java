/*
 * Shows the server's list of sent cards, filtered by a view type (All, Name, Email or Date) and
 * the search box text, and opens one card's details when its row is tapped. The search button, the
 * four filter buttons and the first load each set viewType and start IRecognizeSendCardList. That
 * task fetches into the httpResponse field off the UI thread, then on the UI thread parses it into
 * the shared AllMyIRecognizeSentCard holder and builds a fresh IconicAdapter over that holder.
 * Export is separate: a plain thread sends its own request and reports the server's status
 * message.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvezo.berry.holder.AllMyIRecognizeSentCard;
import com.norvezo.berry.model.SentCard;
import com.norvezo.berry.parser.MyIRecognizeSendCardParsing;
import com.norvezo.berry.parser.StatusParser;
import com.norvezo.berry.utils.AlertMessage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.ListWaveAnimation;
import com.norvezo.berry.utils.SharedPreferencesHelper;
import com.norvezo.berry.utils.StartHome;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Vector;

import org.apache.http.client.ClientProtocolException;

public class SentEcardListActivity extends Activity implements
		OnClickListener  {
	private ListView list;
	private IconicAdapter adapter;
	private Context con;
	private Button saveview, viewallview;
	private ImageView  cardlineview, newcardbuttonview;
	private TextView bycardview, byemailview, bynameview,contactview,screenTitle;
	/**
	 * Written by the task's background step and read by onPostExecute on the UI thread, so it
	 * carries each reply between the two.
	 */
	private String httpResponse = "";
	/**
	 * Sent to the server as the filter. onClick sets it before each reload, and the search button
	 * reuses whatever filter was last chosen.
	 */
	private String viewType = "All";
	private String cardType = "1";
	private String strScreen = "";
	private BusyDialog bDialog;
	private String response = "", finalUrl = "";
	private ProgressDialog pDialog;
	private Button searchview;
	private EditText searchInputView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysentnotelist);
		con = this;

		initUI();
		// Highlights View All to match the "All" view type that initUI sets for the first load.
		changeBackGround(1);
	}

	/**
	 * Tags 1 to 4 stand for View All, By Name, By Email and By Date. Any other tag leaves all four
	 * transparent.
	 */
	private void changeBackGround(int tag) {
		// All four are cleared first, so only the chosen button ends up highlighted.
		viewallview.setBackgroundResource(android.R.color.transparent);
		bynameview.setBackgroundResource(android.R.color.transparent);
		byemailview.setBackgroundResource(android.R.color.transparent);
		bycardview.setBackgroundResource(android.R.color.transparent);
		if (tag == 1)
			viewallview.setBackgroundResource(R.drawable.newcard);
		else if (tag == 2)
			bynameview.setBackgroundResource(R.drawable.newcard);
		else if (tag == 3)
			byemailview.setBackgroundResource(R.drawable.newcard);
		else if (tag == 4)
			bycardview.setBackgroundResource(R.drawable.newcard);
	}

	private void initUI() {
		
		
		
		searchInputView=(EditText)findViewById(R.id.ecardsterryberrysearchbox);
		searchview=(Button)findViewById(R.id.ecardsterryberrysearch);
		searchview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// An empty box stops only this button. The first load and the filter buttons send
				// whatever text the box holds, empty or not.
				if(TextUtils.isEmpty(searchInputView.getText().toString()))
				{
					AlertMessage.showMessage(con, "Search","Please write your search text");
				}
				else
				{
					new IRecognizeSendCardList().execute();
				}
				
			}
		});
		viewallview = (Button) findViewById(R.id.ecardsterryberryviewall);
		saveview = (Button) findViewById(R.id.ecardsterryberrysave);
		newcardbuttonview = (ImageView) findViewById(R.id.ecardsterryberrynewcardbutton);
		cardlineview = (ImageView) findViewById(R.id.ecardsterryberrycardline);
		screenTitle = (TextView) findViewById(R.id.esentcardsterryberrytitle);
		screenTitle.setText(getIntent().getStringExtra("ICARD"));
		contactview = (TextView) findViewById(R.id.ecardsterryberrycontact);
		contactview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Toast.makeText(con, "this is contact", Toast.LENGTH_SHORT).show();
				AndroidUtils.sendMailIntent(con);
				
			}
		});
		viewallview.setOnClickListener(this);
		bynameview = (TextView) findViewById(R.id.ecardsterryberrybyname);
		bynameview.setOnClickListener(this);
		byemailview = (TextView) findViewById(R.id.ecardsterryberrybyemail);
		byemailview.setOnClickListener(this);
		bycardview = (TextView) findViewById(R.id.ecardsterryberrybydate);
		bycardview.setOnClickListener(this);
		viewType = "All";
		// The first load runs once the listeners are set, with the "All" view type.
		new IRecognizeSendCardList().execute();
		
	}

	class IconicAdapter extends ArrayAdapter<SentCard> {

		/**
		 * Read once, when the adapter is built. Because onPostExecute builds a new adapter after
		 * every parse, each load binds rows to the holder's latest contents.
		 */
		Vector<SentCard> temp = AllMyIRecognizeSentCard
				.getAllMyIRecognizeSendCard();

		IconicAdapter(Context context) {
			super(context, R.layout.irecognize_send_card_row,
					AllMyIRecognizeSentCard.getAllMyIRecognizeSendCard());
			this.context = context;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.irecognize_send_card_row, null);
			}
			// This guard skips binding when the position is past temp's size, and the view is
			// returned unchanged.
			if (position < temp.size()) {
				SentCard query = temp.elementAt(position);
				TextView row_card_title = (TextView) v
						.findViewById(R.id.row_card_title);
				row_card_title.setText(query.getCardTitle().toString().trim());
				TextView row_card_date = (TextView) v
						.findViewById(R.id.row_card_date);
				row_card_date.setText(query.getRecipientName().trim() + ", "
						+ query.getCardSent().trim());
				// The listener is set again on every bind, so a recycled row opens the card now at
				// its position and not the one it showed before.
				v.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent n = new Intent(con, SentEcardDetailsActivity.class);
						// The chosen card's trimmed ID is the only data passed to the details
						// screen.
						n.putExtra("SentCardID", temp.get(position).getSentCardID().trim());
						n.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(n);
					}
				});
			}
			return (v);
		}

		/**
		 * Set by the constructor and used to get the inflater in getView.
		 */
		Context context;
	}

	private class IRecognizeSendCardList extends
			AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new busy dialog is made for each load and stored in the field, so onPostExecute
			// dismisses that one.
			bDialog = new BusyDialog(con, true);
			bDialog.show();

		}

		@Override
		protected String doInBackground(String... aurl) {
			// Cleared first, so a failed request leaves it empty and no earlier reply is parsed.
			httpResponse = "";
			try {
				// The card type comes from AppConstant, not the cardType field.
				httpResponse = HTTPHandler
						.GetDataFromURL(AllURL.myIrecognizeCardsSent(viewType,
								"" + AppConstant.cardType, searchInputView.getText().toString()));

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The result is ignored. onPostExecute parses httpResponse instead.
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			if (bDialog != null)
				bDialog.dismis();
			// The holder is filled here, on the UI thread, so the list never shows it changed
			// without a notification. An empty or unparsable reply leaves it empty and shows an
			// error.
			boolean parsed = false;
			try {
				parsed = MyIRecognizeSendCardParsing.jsonParse(httpResponse);
			} catch (Exception e) {
				AllMyIRecognizeSentCard.removeAll();
			}
			if (!parsed)
				AlertMessage.showMessage(con, "Error", "Something went wrong");
			// The list and the adapter are set up again on every load, not just the first.
			list = (ListView) findViewById(R.id.sentnotelist);
			adapter = new IconicAdapter(con);
			list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			ListWaveAnimation.showTheWave(con, list);
		}
	}

	/**
	 * Takes a View so it can be wired as a click handler from the layout. It closes this screen.
	 */
	public void setBack(View v) {
		finish();
	}

	public void setHome(View v) {
		StartHome.showHome(con);
	}

	public void exportNow(View v) {
		exportAction();
	}

	public void exportAction() {

		// When offline, no thread starts and only the alert shows.
		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
		} else {
			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();

			final Thread timer = new Thread() {
				public void run() {
					// Cleared first, so a failed request is not judged by an earlier reply.
					response = "";
					try {
						response = HTTPHandler.GetDataFromURL(AllURL
								.exportURL());

					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {

						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
					}

					// The dialog and the alerts touch views, so they must run on the UI thread and
					// not on this worker.
					runOnUiThread(new Runnable() {
						public void run() {
							if (busyNow != null) {
								busyNow.dismis();
							}

							// A failed request leaves response empty, and that reply takes the
							// "Please try again" branch unless StatusParser reports success for
							// it.
							if (StatusParser.isSuccess(response) == true) {

								AlertMessage.showMessage(con,
										"Terryberry Sent Notes",
										StatusParser.getMessage(response));
							} else {
								AlertMessage.showMessage(con,
										"Terryberry Sent Notes",
										"Please try again");
							}
						}
					});

				}
			};
			timer.start();

		}

	}

	@Override
	public void onClick(View view) {

		// Each case highlights its button, sets the view type and reloads. The search box text is
		// sent with every reload.
		switch (view.getId()) {
		case R.id.ecardsterryberryviewall:
			changeBackGround(1);
			viewType = "All";
			new IRecognizeSendCardList().execute();
			break;

		case R.id.ecardsterryberrybyname:
			changeBackGround(2);
			viewType = "Name";
			new IRecognizeSendCardList().execute();
			break;

		case R.id.ecardsterryberrybyemail:
			changeBackGround(3);
			viewType = "Email";
			new IRecognizeSendCardList().execute();
			break;

		case R.id.ecardsterryberrybydate:
			changeBackGround(4);
			viewType = "Date";
			new IRecognizeSendCardList().execute();
			break;

		}

	}

	
}
