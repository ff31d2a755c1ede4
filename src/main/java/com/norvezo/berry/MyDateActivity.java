/*
 * Lists recognition dates in one of three modes chosen by the TYPE extra: the user's own dates
 * with an optional search bar, all dates fetched page by page, or the dates for one value passed
 * in the DATA extra. onCreate picks the mode and the URL, and onResume then loads it through
 * parseQuery, or reruns searchQuery when the search bar holds text. Both fetch on a worker thread
 * and, on the UI thread, hand the reply to DateParser and redraw through updateUI from AllDates.
 * In All Dates mode, pulling down loads the next page until AllDates.totalSkips is reached. A row
 * tap stores its event in AppConstant and opens the details screen.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvezo.berry.holder.AllDates;
import com.norvezo.berry.model.Eventinfo;
import com.norvezo.berry.parser.DateParser;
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
import org.json.JSONException;

public class MyDateActivity extends Activity {

	private Context con = null;
	private TextView contactview, mydatesview;
	/**
	 * Static, so the mode is shared by every instance; onCreate overwrites it from the intent. In
	 * the third mode it holds the DATA text, which then also serves as the title and the alert
	 * heading.
	 */
	private static String type = "My Dates";
	private Button searchview;
	private EditText searchInputView;
	/**
	 * Filled by the worker threads and read by their UI callbacks; an empty value marks a failed
	 * request.
	 */
	private String response = "";
	private ProgressDialog pDialog;
	private ListView list;
	private RelativeLayout searchLay;

	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Static 1-based page index for All Dates. It is reset to 1 in onCreate and onResume, raised
	 * by one per pull-down, and passed to DateParser to tell the first page from later ones.
	 */
	private static int skip = 1;

	private IconicAdapter adapter;

	/**
	 * Request address read by parseQuery; onCreate sets it from the mode, and the pull-down
	 * handler and onResume change it for All Dates.
	 */
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mydate);
		con = this;

		searchLay = (RelativeLayout) findViewById(R.id.searchbar);
		contactview = (TextView) findViewById(R.id.mydatesterryberrycontact);
		contactview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				AndroidUtils.sendMailIntent(con);
			}
		});

		mydatesview = (TextView) findViewById(R.id.mydatesterryberrymydates);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.MydateList);

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Only All Dates loads more pages; other modes just end the refresh.
						// Example: with totalSkips "3" and skip 2, skip becomes 3 and page 3
						// loads, and the next pull sees 3 >= 3 and stops. A totalSkips that is not
						// a number throws, which also ends the refresh.
						try {
							if (type.equalsIgnoreCase("All Dates")) {
								if (skip >= Integer.parseInt(AllDates.totalSkips
										.trim())) {
									mPullRefreshListView.onRefreshComplete();
								} else {
									skip = skip + 1;
									url = AllURL.allDates(skip);
									parseQuery();
								}
							} else {
								mPullRefreshListView.onRefreshComplete();
							}
						} catch (Exception e) {
							mPullRefreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Pulling up loads nothing; the refresh indicator is stopped at once.
						mPullRefreshListView.onRefreshComplete();

					}
				});

		mPullRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					public void onLastItemVisible() {
						Toast.makeText(con, "End of List!", Toast.LENGTH_SHORT)
								.show();
					}
				});

		list = mPullRefreshListView.getRefreshableView();

		// The TYPE extra is required, because every branch below calls equalsIgnoreCase on it.
		type = this.getIntent().getStringExtra("TYPE");

		if (type.equalsIgnoreCase("My Dates")) {
			// In My Dates mode the SEARCH extra must also be present; "yes", in any case, shows
			// the search bar.
			if (this.getIntent().getStringExtra("SEARCH")
					.equalsIgnoreCase("yes")) {
				searchLay.setVisibility(View.VISIBLE);
			} else {
				searchLay.setVisibility(View.GONE);
			}
			url = AllURL.mydates();
		} else if (type.equalsIgnoreCase("All Dates")) {
			// Calls AllDates.removeAll and restarts at page 1 before the first request of this
			// mode.
			AllDates.removeAll();
			skip = 1;
			url = AllURL.allDates(skip);
			searchLay.setVisibility(View.GONE);
		} else {
			searchLay.setVisibility(View.GONE);
			// Any other TYPE is treated as a single value: the DATA extra both builds the request
			// and replaces type, so it becomes the title and the alert heading.
			type = this.getIntent().getStringExtra("DATA");
			url = AllURL.specificDate(this.getIntent()
					.getStringExtra("DATA"));
		}

		// An explicit TITLE extra takes precedence over the mode text.
		if (this.getIntent().hasExtra("TITLE")) {
			mydatesview.setText(this.getIntent().getStringExtra("TITLE"));
		} else {
			mydatesview.setText(type);
		}

		// ----------------- Search ------------------

		searchInputView = (EditText) findViewById(R.id.datesearchbox);
		searchview = (Button) findViewById(R.id.datesearch);
		searchview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				searchQuery();
			}
		});
	}

	public void setBack(View v) {
		finish();
	}

	public void setHome(View v) {
		StartHome.showHome(con);
	}

	public void showRecognitionDate(View v) {
		Intent i = new Intent(con, AddRecognitionDateActivity.class);
		i.putExtra("TYPE", "NEW");
		startActivity(i);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first load happens here. A visible
		// search bar with text reruns the search, so returning to this screen keeps showing search
		// results.
		if (searchLay.getVisibility() == View.VISIBLE
				&& (searchInputView.getText().toString().length() > 0)) {
			this.searchQuery();
		} else {
			if (type.equalsIgnoreCase("All Dates")) {
				// Coming back starts again from the first page, as on opening.
				skip = 1;
				url = AllURL.allDates(skip);
			}
			this.parseQuery();
		}
	}

	/**
	 * Reads url when the worker thread runs, so callers such as the pull-down handler must set url
	 * before calling this.
	 */
	public void parseQuery() {

		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Terryberry", "no Internet");
		} else {

			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();

			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					response = "";
					try {

						response = HTTPHandler.GetDataFromURL(url);
						Log.e("My date response", "" + response);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					runOnUiThread(new Runnable() {
						public void run() {
							if (busyNow != null) {
								busyNow.dismis();
							}
							// A failed request leaves response empty; the list keeps what it showed.
							if (response.length() == 0) {
								AlertMessage.showMessage(con, "Error", "Something went wrong");
								// The refresh indicator must also be stopped on this early return,
								// or it keeps spinning.
								mPullRefreshListView.onRefreshComplete();
								return;
							}

							// The list the adapter shows changes here, on the UI thread; the first page replaces it.
							try {
								if (type.equalsIgnoreCase("All Dates")) {
									// The second argument is true only after the first page: skip
									// 2 or more gives true, and skip 1 gives false.
									DateParser.connect(response, skip > 1, true);
								} else {
									DateParser.connect(response, false, false);
								}

								Log.w("total date objects are ", ""
										+ AllDates.getAllDates().size());

							} catch (JSONException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// Runs even when parsing threw, redrawing from whatever AllDates
							// already holds.
							updateUI();
							mPullRefreshListView.onRefreshComplete();

						}
					});
				}
			});
			th.start();
		}
	}

	/**
	 * Searches with the search box text. The UI step parses the reply with both flags false, as in
	 * My Dates mode, and has no paging, so there is no refresh indicator to stop.
	 */
	public void searchQuery() {

		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
		} else {

			final BusyDialog busy = new BusyDialog(con, true);
			busy.show();

			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					response = "";
					try {
						response = HTTPHandler.GetDataFromURL(AllURL
								.searchDates(searchInputView.getText()
										.toString()));
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					runOnUiThread(new Runnable() {
						public void run() {
							if (busy != null) {
								busy.dismis();
							}
							if (response.length() == 0) {
								AlertMessage.showMessage(con, "Error", "Something went wrong");
								return;
							}

							try {
								DateParser.connect(response, false, false);
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							updateUI();

						}
					});
				}
			});
			th.start();
		}
	}

	/**
	 * With no data, hides the list and alerts with type as the heading. Otherwise it sets a new
	 * adapter over the AllDates vector on every call and plays the wave animation on the list.
	 */
	private void updateUI() {

		if (AllDates.getAllDates().size() == 0) {

			AlertMessage.showMessage(con, type, "No data found!");
			list.setVisibility(View.INVISIBLE);
		} else {
			list.setVisibility(View.VISIBLE);

			adapter = new IconicAdapter(con, AllDates.getAllDates());
			list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			ListWaveAnimation.showTheWave(con, list);
		}

	}

	/**
	 * Keeps the vector it was built with in temp and fills each row's title and date from the
	 * Eventinfo at that position.
	 */
	class IconicAdapter extends ArrayAdapter<Eventinfo> {
		Vector<Eventinfo> temp;
		Context context;

		IconicAdapter(Context context, Vector<Eventinfo> data) {
			super(context, R.layout.irecognize_send_card_row, data);
			this.temp = data;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses a recycled row when one is given and inflates the row layout only when
			// convertView is null.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.irecognize_send_card_row, null);
			}

			// A position past the end of the vector returns the row without filling it.
			if (position < temp.size()) {

				final Eventinfo query = temp.elementAt(position);

				TextView row_card_title = (TextView) v
						.findViewById(R.id.row_card_title);
				row_card_title.setText(query.getEventTitle().toString().trim());

				TextView row_card_date = (TextView) v
						.findViewById(R.id.row_card_date);
				row_card_date.setText(query.getEventDate());

				ImageButton arrow = (ImageButton) v
						.findViewById(R.id.listrowarrowbutton);
				// Listeners are set on every bind, because a recycled row would otherwise open the
				// event it showed before. The arrow and the whole row act the same way: they store
				// the event in AppConstant and then start the details activity.
				arrow.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						AppConstant.setSelectedEvent(query);
						Intent nextView = new Intent(con,
								RecogntionCalenderDetailsActivity.class);
						startActivity(nextView);
					}
				});

				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						AppConstant.setSelectedEvent(query);
						Intent nextView = new Intent(con,
								RecogntionCalenderDetailsActivity.class);
						startActivity(nextView);

					}
				});
			}
			return v;
		}
	}
}
