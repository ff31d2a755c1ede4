/*
 * Shows a recognition calendar screen with a month title, seven weekday date cells and a list of
 * upcoming events, all read through static CalendarHome getters. onCreate binds the views and
 * calls parseQuery, which downloads the calendar data on a worker thread and passes it to
 * CalendarHomeParser.parse. On success it calls updateUI on the main thread to fill the title,
 * cells and list. Each day handler opens MyDateActivity only when CalendarHome marks that weekday
 * as highlighted. Event rows pass their selection to RecogntionCalenderDetailsActivity through
 * AppConstant. The day handlers read whatever CalendarHome currently holds at the moment of the
 * tap.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvezo.berry.model.CalendarHome;
import com.norvezo.berry.model.Eventinfo;
import com.norvezo.berry.parser.CalendarHomeParser;
import com.norvezo.berry.utils.AlertMessage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.ListWaveAnimation;
import com.norvezo.berry.utils.SharedPreferencesHelper;
import com.norvezo.berry.utils.StartHome;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Vector;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class RecognitonCalendarMainActivity extends Activity{

	/**
	 * The date labels and image views map by position to the week: one is Monday and seven is
	 * Sunday, as updateUI assigns them.
	 */
	private TextView recognitioncalendarview,currentweekview,contactview,dateoneview,datetwoview,datethreeview,datefourview,datefiveview,datesixview,datesevenview,clickcalendarview,upcomingeventsview;
	private Context con;
	private Button monthName;
	private ImageView imageoneview,imagetwoview,imagethreeview,imagefourview,imagefiveview,imagesixview,imagesevenview;
	private ListView list;
	private IconicAdapter adapter;
	private String response="";
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects a window feature request once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recognitioncalendar);
		con=this;
		
		list=(ListView)findViewById(R.id.RecogntionCalenderList);
		
		monthName=(Button)findViewById(R.id.recognitioncalendarmainterryberrymonthname);
		imageoneview=(ImageView)findViewById(R.id.recognitioncalendarmainterryberryimageone);
		imagetwoview=(ImageView)findViewById(R.id.recognitioncalendarmainterryberryimagetwo);
		imagethreeview=(ImageView)findViewById(R.id.recognitioncalendarmainterryberryimagethree);
		imagefourview=(ImageView)findViewById(R.id.recognitioncalendarmainterryberryimagefour);
		imagefiveview=(ImageView)findViewById(R.id.recognitioncalendarmainterryberryimagefive);
		imagesixview=(ImageView)findViewById(R.id.recognitioncalendarmainterryberryimagesix);
		imagesevenview=(ImageView)findViewById(R.id.recognitioncalendarmainterryberryimageseven);
		
		recognitioncalendarview=(TextView)findViewById(R.id.recognitioncalendarmainterryberryrecognitioncalendar);
		contactview=(TextView)findViewById(R.id.recognitioncalendarmainterryberrycontact);
		// The contact label opens a mail intent through AndroidUtils.
		contactview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AndroidUtils.sendMailIntent(con);
			}
		});
		upcomingeventsview=(TextView)findViewById(R.id.recognitioncalendarmainterryberryupcomingevents);
		currentweekview=(TextView)findViewById(R.id.recognitioncalendarmainterryberrycurrenrweek);
		clickcalendarview=(TextView)findViewById(R.id.recognitioncalendarmainterryberryclickcalendar);
		
		dateoneview=(TextView)findViewById(R.id.recognitioncalendarmainterryberrydateone);
		datetwoview=(TextView)findViewById(R.id.recognitioncalendarmainterryberrydatetwo);
		datethreeview=(TextView)findViewById(R.id.recognitioncalendarmainterryberrydatethree);
		datefourview=(TextView)findViewById(R.id.recognitioncalendarmainterryberrydatefour);
		datefiveview=(TextView)findViewById(R.id.recognitioncalendarmainterryberrydatefive);
		datesixview=(TextView)findViewById(R.id.recognitioncalendarmainterryberrydatesix);
		datesevenview=(TextView)findViewById(R.id.recognitioncalendarmainterryberrydateseven);
		
		parseQuery();
	}

	
	/**
	 * Opens AddRecognitionDateActivity with TYPE set to "NEW".
	 */
	public void showRecognitionDate(View v){
		Intent intent=new Intent(con,AddRecognitionDateActivity.class);
		intent.putExtra("TYPE", "NEW");
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	public void setBack(View v){
		finish();
	}
	
	public void setHome(View v){
		StartHome.showHome(con);
	}

	public void showCalendar(View view){
		
	}
	
	/**
	 * All seven open* handlers follow this pattern. DATA joins the month value and the day with a
	 * dash, so a month value M and a Monday of 14 give "M-14".
	 */
	public void openMonday(View view){
		// Opens only when the flag equals "Yes", ignoring case; any other value makes the tap do
		// nothing.
		if(CalendarHome.getHighlightMonday().equalsIgnoreCase("Yes")){
			Intent intent=new Intent(con,MyDateActivity.class);
			intent.putExtra("TYPE", "Date");
			intent.putExtra("DATA",CalendarHome.getMonthTitleAsDate()+"-"+CalendarHome.getMonday());
			// TITLE is CalendarHome's display string for that day.
			intent.putExtra("TITLE",CalendarHome.getMonthDisplay(CalendarHome.getMonday()));
			startActivity(intent);
		}
	}
	
	public void openTuesday(View v){
		if(CalendarHome.getHighlightTuesday().equalsIgnoreCase("Yes")){
			Intent intent=new Intent(con,MyDateActivity.class);
			intent.putExtra("TYPE", "Date");
			intent.putExtra("DATA",CalendarHome.getMonthTitleAsDate()+"-"+CalendarHome.getTuesday());
			intent.putExtra("TITLE",CalendarHome.getMonthDisplay(CalendarHome.getTuesday()));
			startActivity(intent);
		}
	}
	
	/**
	 * Same as Monday but for the third cell, using the Wednesday flag and day.
	 */
	public void openWednessday(View v){
		if(CalendarHome.getHighlightWednesday().equalsIgnoreCase("Yes")){
			Intent intent=new Intent(con,MyDateActivity.class);
			intent.putExtra("TYPE", "Date");
			intent.putExtra("DATA",CalendarHome.getMonthTitleAsDate()+"-"+CalendarHome.getWednesday());
			intent.putExtra("TITLE",CalendarHome.getMonthDisplay(CalendarHome.getWednesday()));
			startActivity(intent);
		}
	}
	
	public void openThursday(View v){
		if(CalendarHome.getHighlightThursday().equalsIgnoreCase("Yes")){
			Intent intent=new Intent(con,MyDateActivity.class);
			intent.putExtra("TYPE", "Date");
			intent.putExtra("DATA",CalendarHome.getMonthTitleAsDate()+"-"+CalendarHome.getThursday());
			intent.putExtra("TITLE",CalendarHome.getMonthDisplay(CalendarHome.getThursday()));
			startActivity(intent);
		}
	}
	
	public void openFriday(View v){
		if(CalendarHome.getHighlightFriday().equalsIgnoreCase("Yes")){
			Intent intent=new Intent(con,MyDateActivity.class);
			intent.putExtra("TYPE", "Date");
			intent.putExtra("DATA",CalendarHome.getMonthTitleAsDate()+"-"+CalendarHome.getFriday());
			intent.putExtra("TITLE",CalendarHome.getMonthDisplay(CalendarHome.getFriday()));
			startActivity(intent);
		}
	}
	
	public void openSaturday(View v){
		if(CalendarHome.getHighlightSaturday().equalsIgnoreCase("Yes")){
			Intent intent=new Intent(con,MyDateActivity.class);
			intent.putExtra("TYPE", "Date");
			intent.putExtra("DATA",CalendarHome.getMonthTitleAsDate()+"-"+CalendarHome.getSaturday());
			intent.putExtra("TITLE",CalendarHome.getMonthDisplay(CalendarHome.getSaturday()));
			startActivity(intent);
		}		
	}
	
	/**
	 * The seventh cell, checked against the Sunday flag.
	 */
	public void openSunday(View v){
		if(CalendarHome.getHighlightSunday().equalsIgnoreCase("Yes")){
			Intent intent=new Intent(con,MyDateActivity.class);
			intent.putExtra("TYPE", "Date");
			intent.putExtra("DATA",CalendarHome.getMonthTitleAsDate()+"-"+CalendarHome.getSunday());
			intent.putExtra("TITLE",CalendarHome.getMonthDisplay(CalendarHome.getSunday()));
			startActivity(intent);
		}
	}


	/**
	 * MyDateActivity tells its modes apart by TYPE. This mode also sends SEARCH set to "no", which
	 * showAllDates does not send.
	 */
	public void showMyDates(View v){
		Intent intent =new Intent(con,MyDateActivity.class);
		intent.putExtra("TYPE", "MY Dates");	
		intent.putExtra("SEARCH","no");
		startActivity(intent);
	}
	
	/**
	 * Sends only TYPE "ALL Dates", with no SEARCH extra.
	 */
	public void showAllDates(View v){
		Intent intent =new Intent(con,MyDateActivity.class);
		intent.putExtra("TYPE", "ALL Dates");
		startActivity(intent);
		
	}

	
	/**
	 * Checks connectivity, shows a blocking non-cancelable dialog, then downloads and parses on a
	 * worker thread. The result is reported back on the main thread.
	 */
	public void parseQuery() {
		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
			
		} else {
			
			pDialog = ProgressDialog.show(this, "Please wait...",
					"Loading...", false, false);
			
			Thread d = new Thread( new Runnable() {

				@Override
				public void run() {
					// Stays false on any exception from the download or the parse.
					boolean loaded = false;
					try {
						response = HTTPHandler.GetDataFromURL(AllURL.calendarhome());
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					try {
						// Parses whatever response holds, which is the initial empty string if the
						// first download failed.
						loaded = CalendarHomeParser.parse(response);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Final copy so the main-thread Runnable can capture it.
					final boolean ok = loaded;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							
							if (pDialog != null) {
								pDialog.cancel();
							}

							// On failure, only the alert is shown and the calendar views keep
							// their layout defaults. On success, updateUI fills them.
							if (!ok)
								AlertMessage.showMessage(con, "Error", "Something went wrong");
							else
								updateUI();
						}
					});
				}
			});			
			d.start();			
		}

	}
	
	/**
	 * Must run on the main thread and only after a successful parse, because every value it shows
	 * comes from CalendarHome.
	 */
	private void updateUI(){
		
		monthName.setText(CalendarHome.getMonthTitle());
		// The adapter keeps the vector returned by getUpcomingEvents as its backing data.
		adapter=new IconicAdapter(con,CalendarHome.getUpcomingEvents());
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		ListWaveAnimation.showTheWave(con, list);
		
		// Sets the day numbers in the Monday-to-Sunday order of the cells.
		dateoneview.setText(CalendarHome.getMonday());
		datetwoview.setText(CalendarHome.getTuesday());
		datethreeview.setText(CalendarHome.getWednesday());
		datefourview.setText(CalendarHome.getThursday());
		datefiveview.setText(CalendarHome.getFriday());
		datesixview.setText(CalendarHome.getSaturday());
		datesevenview.setText(CalendarHome.getSunday());
		
		// Both branches set a background, so a reload clears an earlier highlight: "Yes" gives
		// datebuttonelect and anything else gives datebutton.
		if(CalendarHome.getHighlightMonday().equalsIgnoreCase("Yes")){
			imageoneview.setBackgroundResource(R.drawable.datebuttonelect);
		}else{
			imageoneview.setBackgroundResource(R.drawable.datebutton);
		}
		
		if(CalendarHome.getHighlightTuesday().equalsIgnoreCase("Yes")){
			imagetwoview.setBackgroundResource(R.drawable.datebuttonelect);
		}else{
			imagetwoview.setBackgroundResource(R.drawable.datebutton);
		}
		
		if(CalendarHome.getHighlightWednesday().equalsIgnoreCase("Yes")){
			imagethreeview.setBackgroundResource(R.drawable.datebuttonelect);
		}else{
			imagethreeview.setBackgroundResource(R.drawable.datebutton);
		}
		
		if(CalendarHome.getHighlightThursday().equalsIgnoreCase("Yes")){
			imagefourview.setBackgroundResource(R.drawable.datebuttonelect);
		}else{
			imagefourview.setBackgroundResource(R.drawable.datebutton);
		}
		
		if(CalendarHome.getHighlightFriday().equalsIgnoreCase("Yes")){
			imagefiveview.setBackgroundResource(R.drawable.datebuttonelect);
		}else{
			imagefiveview.setBackgroundResource(R.drawable.datebutton);
		}
		
		if(CalendarHome.getHighlightSaturday().equalsIgnoreCase("Yes")){
			imagesixview.setBackgroundResource(R.drawable.datebuttonelect);
		}else{
			imagesixview.setBackgroundResource(R.drawable.datebutton);
		}
		
		if(CalendarHome.getHighlightSunday().equalsIgnoreCase("Yes")){
			imagesevenview.setBackgroundResource(R.drawable.datebuttonelect);
		}else{
			imagesevenview.setBackgroundResource(R.drawable.datebutton);
		}
		
	}
	
	/**
	 * Binds each Eventinfo to a row that shows its trimmed title and its date. Tapping the row or
	 * its arrow opens the event details.
	 */
	class IconicAdapter extends ArrayAdapter<Eventinfo> {
		Vector<Eventinfo>temp;
		Context context;

		IconicAdapter(Context context,Vector<Eventinfo>data) {
			super(context, R.layout.irecognize_send_card_row,data);
			temp=data;
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// Inflates irecognize_send_card_row only when no recycled view is supplied.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.irecognize_send_card_row, null);
			}

			// A position past the end of temp returns the view unchanged.
			if (position < temp.size()) {

				final Eventinfo query = temp.elementAt(position);
	
				TextView row_card_title = (TextView) v.findViewById(R.id.row_card_title);
				// Removes surrounding whitespace from the title before display.
				row_card_title.setText(query.getEventTitle().toString().trim());	
				
				TextView row_card_date = (TextView) v.findViewById(R.id.row_card_date);
				row_card_date.setText(query.getEventDate());	
				
				// The arrow button and the whole row get the same action, so either one opens the
				// details.
				ImageButton arrow = (ImageButton) v.findViewById(R.id.listrowarrowbutton);
				arrow.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View arg0) {
						// The chosen event is stored in AppConstant for
						// RecogntionCalenderDetailsActivity to read; it is not sent as an intent
						// extra.
						AppConstant.setSelectedEvent(query);
						Intent next=new Intent(con,RecogntionCalenderDetailsActivity.class);
						startActivity(next);
					}
				});
	
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The handler is replaced on every bind, so a recycled row opens the event
						// now at its position.
						AppConstant.setSelectedEvent(query);
						Intent next=new Intent(con,RecogntionCalenderDetailsActivity.class);
						startActivity(next);
					}
				});
			}
			return v;
		}
	}

}
