/*
 * Form for creating or editing a recognition date with a title, message, date, recurrence and
 * reminder offset. A TYPE extra of "EDIT" fills the form from SingleEventInfo; any other TYPE
 * starts it at today's date. The chosen date lives in static year, month and day, shared by
 * onCreate, the date dialog, its listener and addEventToCalendar. Save validates the fields, then
 * parseQuery sends them to the server on a background thread and, on success, a dialog returns to
 * MyDateActivity. Add to calendar computes start and end times and either opens the calendar app's
 * edit screen or, below Ice Cream Sandwich, inserts directly into a calendar found by
 * getCalendars.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvezo.berry.model.CalendarHome;
import com.norvezo.berry.model.SingleEventInfo;
import com.norvezo.berry.parser.StatusParser;
import com.norvezo.berry.utils.AlertMessage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.SharedPreferencesHelper;
import com.norvezo.berry.utils.StartHome;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;

public class AddRecognitionDateActivity extends Activity {

	private Context con;
	private RelativeLayout layout=null;
	private TextView contactview;
	private String response = "";
	private EditText messageview;
	private EditText titleView=null;
	private TextView dateview;
	private Button saveview;
	private Button addtocalenderview;
	private Spinner weeklyview;
	private Spinner remindSpinner;
	/**
	 * Labels from R.array.recurring, searched in EDIT mode to find the index to select in
	 * weeklyview.
	 */
	String[] WeeklyData;

	/**
	 * Replaced with the first listed calendar's id in addEvent before each insert.
	 */
	private String m_selectedCalendarId = "0";

	/**
	 * Static, so the date outlives this instance; month is zero-based as in Calendar, and all
	 * three feed the date text, the date dialog and the calendar times.
	 */
	private static int year;
	private static int month;
	private static int day;

	private static final int DATE_DIALOG_ID = 1;
	
	/**
	 * Static and set only from the TYPE extra, so without that extra it keeps the value left by an
	 * earlier instance (initially empty); onCreateDialog also reads it.
	 */
	public static String type="";
	
	/**
	 * Filled only by getCalendars on pre-Ice Cream Sandwich devices; addEvent uses element 0.
	 */
	private MyCalendar[] m_calendars;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addrecogntiondate);

		con = this;
		
		layout=(RelativeLayout)findViewById(R.id.myrelativeid);
		
		WeeklyData=getResources().getStringArray(R.array.recurring);

		saveview = (Button) findViewById(R.id.addrecognitiondateterryberrysave);
		addtocalenderview = (Button) findViewById(R.id.addrecognitiondateterryberryaddtocalender);
		weeklyview = (Spinner) findViewById(R.id.addrecognitiondateterryberryweekly);
		remindSpinner = (Spinner) findViewById(R.id.addrecognitiondateterryberryweeklybig);

		contactview = (TextView) findViewById(R.id.addrecognitiondateterryberrycontact);
		contactview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(con, "this is contact", Toast.LENGTH_SHORT).show();
				AndroidUtils.sendMailIntent(con);
			}
		});

		titleView = (EditText) findViewById(R.id.addrecognitiondatetitle);
		dateview = (TextView) findViewById(R.id.addrecognitiondatedate);
		
		dateview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A managed dialog: onCreateDialog builds it the first time this id is shown.
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		messageview = (EditText) findViewById(R.id.addrecognitiondatemessage);

		saveview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addEventToServer();
			}
		});
		
		addtocalenderview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addEventToCalendar();
			}
		});
		
		// Without a TYPE extra neither branch runs, so the form starts blank and the static date
		// keeps whatever values it already had.
		if(getIntent().hasExtra("TYPE")){
			type=getIntent().getStringExtra("TYPE");
			
			if(type.equalsIgnoreCase("EDIT")){
				
				titleView.setText(SingleEventInfo.getEventTitle());
				// The literal text "null" and an empty string both leave the message field empty.
				if(SingleEventInfo.getEventNotes().equalsIgnoreCase("null")||SingleEventInfo.getEventNotes().length()==0)
					messageview.setText("");
				else
					messageview.setText(SingleEventInfo.getEventNotes());
				int selectedIndex=0;
				String recurring=SingleEventInfo.getRecurring();
				// Case-insensitive match against the recurring labels; no match leaves the first
				// entry selected.
				for(int i=0;i<WeeklyData.length;i++){
					if(recurring.equalsIgnoreCase(WeeklyData[i])){
						selectedIndex=i;
						break;
					}
				}
				
				weeklyview.setSelection(selectedIndex);
				
				try {
					// Expects "MonthName day [year]" in the default locale, e.g. "March 5 2014"
					// gives month 2, day 5, year 2014 and shows 2014-3-5. Month names are compared
					// case-insensitively, and an unknown name leaves month 0. With two tokens the
					// year comes from CalendarHome.getYear(). Any parse failure is swallowed by
					// the outer catch, leaving later fields unchanged.
					String date = SingleEventInfo.getEventDate();
					
					// zero-based month, as used by Calendar and DatePickerDialog
					int month=0;
					String tokens[] = date.split(" ");
					DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
					String[] months = dfs.getMonths();

					for (int i = 0; i < months.length; i++) {
						if (months[i].equalsIgnoreCase(tokens[0])) {
							month=i;
							break;
						}
					}
					day=Integer.parseInt(tokens[1].trim());
					AddRecognitionDateActivity.month=month;
					
					if(tokens.length==3){
						try{
							year=Integer.parseInt(tokens[2]);
						}catch(Exception e){}
					}else{
						year=CalendarHome.getYear();
					}
				
					dateview.setText(year+"-"+(month + 1)+"-"+day);
					
				} catch (Exception e) {
				}

				
			}else{
				// New entries start on today's date.
				final Calendar c = Calendar.getInstance();
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
				dateview.setText(year+"-"+(month + 1)+"-"+day);
			}
		}
		
		// Only older devices need the calendar list, for direct insertion in addEvent; if the
		// lookup fails, m_calendars stays null and addEvent reports "No calendar available".
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try{
			getCalendars();
			}catch(Exception e){}

		}
	}

	/**
	 * For DATE_DIALOG_ID, EDIT mode opens at the stored date, while other modes first reset the
	 * static date to today. In both the minimum is now, so past days cannot be picked. Other ids
	 * return null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch (id) {
		case DATE_DIALOG_ID:
			DatePickerDialog dp;
			Calendar c = Calendar.getInstance();
			c.setTime(new Date());
			
			
			if(type.equalsIgnoreCase("EDIT")){
				
				 dp = new DatePickerDialog(this,
							datePickerListener, year, month, day);
						DatePicker dpicker = dp.getDatePicker();
						dpicker.setMinDate(c.getTimeInMillis());
				
			}else{
				final Calendar today = Calendar.getInstance();
				year = today.get(Calendar.YEAR);
				month = today.get(Calendar.MONTH);
				day = today.get(Calendar.DAY_OF_MONTH);

				
				dp = new DatePickerDialog(this,
					datePickerListener, year, month, day);
				DatePicker dpicker = dp.getDatePicker();
				dpicker.setMinDate(c.getTimeInMillis());
			}
			
			return dp;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * Stores the picked date in the statics and refreshes the date text, which parseQuery later
	 * sends to the server.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			dateview.setText(year + "-" + (month + 1) + "-" + day);

		}
	};

	/**
	 * Queries the calendar provider for _id and displayName and builds one MyCalendar per row in
	 * cursor order. An empty result leaves m_calendars unchanged. managedQuery ties the cursor's
	 * lifecycle to this Activity.
	 */
	public void getCalendars()
    {
       String[] l_projection = new String[]{"_id", "displayName"};

       Uri l_calendars;

       l_calendars = getCalendarUri(false);

       Cursor l_managedCursor = managedQuery(l_calendars, l_projection, null, null, null);

       if( l_managedCursor.moveToFirst() )
       {
          String l_calName;
          String l_calId;

          m_calendars = new MyCalendar[l_managedCursor.getCount()];

          int l_cnt = 0;
          int l_nameCol = l_managedCursor.getColumnIndex(l_projection[1]);
          int l_idCol = l_managedCursor.getColumnIndex(l_projection[0]);

          do
          { 
             l_calName = l_managedCursor.getString(l_nameCol);
             l_calId = l_managedCursor.getString(l_idCol);

             m_calendars[l_cnt] = new MyCalendar(l_calName, l_calId);

             ++l_cnt;
          } while( l_managedCursor.moveToNext() );

       }
    }

	/**
	 * Inserts an event into the first listed calendar. When the recurrence spinner is not on its
	 * first entry, its label is upper-cased into an rrule, e.g. "Weekly" gives "FREQ=WEEKLY". Any
	 * exception, including a null or empty calendar array, ends in the "No calendar available"
	 * alert.
	 */
	public void addEvent(final Context c, final String calendarName,
			final String description, final long startTime, final long endTime) {
		// Define calendar to be added
		try{
		m_selectedCalendarId = m_calendars[0].id;

		// Add new event
		ContentValues l_event = new ContentValues();
		l_event.put("calendar_id", m_selectedCalendarId);
		l_event.put("title", calendarName);
		l_event.put("description", description);
		l_event.put("eventLocation", "@iRecognize");
		l_event.put("dtstart", startTime);
		l_event.put("dtend", endTime);
		
		if(weeklyview.getSelectedItemPosition()!=0){
			l_event.put("rrule", "FREQ="+weeklyview.getSelectedItem().toString().toUpperCase());
		}
		
		l_event.put("allDay", 0);
		// status: 0~ tentative; 1~ confirmed; 2~ canceled
		l_event.put("eventStatus", 1);
		l_event.put("visibility", 0);
		l_event.put("transparency", 0);
		l_event.put("hasAlarm", 1);

		Uri l_eventUri;
		// The events URI depends on SDK level, matching the calendars URI used by getCalendars.
		l_eventUri = getCalendarUri(true);

		Uri l_uri = getContentResolver().insert(l_eventUri, l_event);
		Log.v("++++++test", l_uri.toString());
		
		AlertMessage.showMessage(con, "Done!", "Event has been added to calendar");
		}catch(Exception e){
			AlertMessage.showMessage(con, "Opps!", "No calendar available");
		}
	}

	protected void addEventToCalendar() {
		
		boolean error=false;
		
		// Title and message are both required; the else-if only skips the second check once an
		// error is found.
		if(TextUtils.isEmpty(titleView.getText())){
			error=true;
		}
		
		else if(TextUtils.isEmpty(messageview.getText())){
			error=true;
		}
		
		if(error){
			AlertMessage.showMessage(con, "Terryberry Add To Calendar",
					"You must input all fields for this event.");
		}else{
		
		try{
		
			// 24*60*60*1000 = 86,400,000 ms, which fits in an int.
			int oneDayInMillis=1*24*60*60*1000;
			
			Calendar cal = Calendar.getInstance(Locale.getDefault());

			// Only the date fields are set, so the time of day stays at the current time from
			// getInstance.
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DAY_OF_MONTH, day);
			// Start moves back one day per reminder spinner position and end is one day after the
			// chosen date: with date D and position 2, start is D minus 2 days and end is D plus 1
			// day, both at the current time of day.
			long startTime=cal.getTimeInMillis()- (remindSpinner.getSelectedItemPosition())*oneDayInMillis;
			
			long endTime=cal.getTimeInMillis() +oneDayInMillis;
			
			// Newer devices hand the event to the calendar app through ACTION_EDIT for the user to
			// confirm; older ones insert it directly through addEvent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {// For Android SdkVersion >= 4.0

				Intent calIntent = new Intent(Intent.ACTION_EDIT);

				calIntent.setType("vnd.android.cursor.item/event");

				calIntent
				.putExtra("title", titleView.getText().toString());
				calIntent.putExtra("description", messageview.getText().toString());
				calIntent.putExtra("beginTime", startTime);
				calIntent.putExtra("endTime", endTime);
				calIntent.putExtra("allDay", true);
				
				if(weeklyview.getSelectedItemPosition()!=0){
					calIntent.putExtra("rrule", "FREQ="+weeklyview.getSelectedItem().toString().toUpperCase());
				}
				
				calIntent.putExtra("hasAlarm", true);
				
				startActivity(calIntent);
				
			//If run on < 4.0 version, can be done with addEvent method
			}else{	
				addEvent(con, titleView.getText()
						.toString(), messageview.getText().toString(), startTime, endTime);
				
			}
			
			
		}catch(Exception e){
			AlertMessage.showMessage(con, "Opps!", "No calendar available");
		}
		}
		
	}
	
	/**
	 * Uses the same validation as addEventToCalendar, then sends the event to the server through
	 * parseQuery.
	 */
	protected void addEventToServer() {
		
		boolean error=false;
		
		if(TextUtils.isEmpty(titleView.getText())){
			error=true;
		}
		
		else if(TextUtils.isEmpty(messageview.getText())){
			error=true;
		}
		
		if(error){
			AlertMessage.showMessage(con, "Terryberry Add To Calendar",
					"You must input all fields for this event.");
		}else{
			parseQuery();
		}
		
		
	}

	/**
	 * Pairs a provider calendar's display name with its id; toString returns the name.
	 */
	class MyCalendar {
		public String name, id;

		public MyCalendar(String _name, String _id) {
			name = _name;
			id = _id;
		}

		public String toString() {
			return name;
		}
	}

	 /**
	  * API levels up to ECLAIR_MR1 use the "calendar" authority, later ones
	  * "com.android.calendar"; eventUri picks the events table over the calendars table.
	  */
	 private Uri getCalendarUri(boolean eventUri)
	    {
	       Uri l_calendarURI;

	       if( android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1 )
	       {
	          l_calendarURI = eventUri ? Uri.parse("content://calendar/events") : Uri.parse("content://calendar/calendars");
	       }
	       else
	       {
	          l_calendarURI = eventUri ? Uri.parse("content://com.android.calendar/events") : Uri.parse("content://com.android.calendar/calendars");
	       }

	       return l_calendarURI;
	    }
	 
	 /**
	  * month is zero-based and seconds are set to 0, but milliseconds keep the current value
	  * because Calendar.set leaves them untouched.
	  */
	 public long Date_to_MilliSeconds( int day,  int month, int year, int hour, int minute)
	    {
	        Calendar c = Calendar.getInstance();
	        c.set(year, month, day, hour, minute, 0);
	        return c.getTimeInMillis();
	    }
	 
	 public void setBack(View v){
			finish();
		}
	 public void setHome(View v){
			StartHome.showHome(con);
		}
	 public void hideKeyboard(View v){
		 hidekeyBoard();
	 }
	 
	 /**
	  * Hides the soft keyboard using the root layout's window token.
	  */
	 protected void hidekeyBoard(){
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			mgr.hideSoftInputFromWindow(layout.getWindowToken(), 0);
		}
	 
	 /**
	  * With no connection only an alert is shown. Otherwise a busy dialog opens, a worker thread
	  * reads the form widgets and calls the addCalendar URL, and the result is handled back on the
	  * UI thread.
	  */
	 public void parseQuery() {
			if (!SharedPreferencesHelper.isOnline(con)) {
				AlertMessage.showMessage(con, "Error",
						"no Internet");
			} else {
				final BusyDialog busyNow = new BusyDialog(con, true);
				busyNow.show();
				Thread d = new Thread(new Runnable() {
					public void run() {
					// Only the first character of the selected reminder label is sent as the day
					// count, e.g. a label starting with "3" sends "3".
					String dur = remindSpinner.getSelectedItem().toString();
						
						Log.d("test", "advance day==>"+remindSpinner.getSelectedItem().toString());
						
						Log.d("test", "day in adv==>"+dur.charAt(0));
						
						// Reset before each request so a failed request is never judged by an
						// earlier reply.
						response = "";
						try {
							// AllURL encodes each value, so the URL holds no space for the
							// replace below.
							response = HTTPHandler.GetDataFromURL(AllURL.addCalendar(
									titleView.getText().toString(), messageview
											.getText().toString(),
									dateview.getText().toString(), (String)weeklyview.getSelectedItem(),""+dur.charAt(0)).toString().replaceAll(" ", "%20")) ;
							
							
							Log.d("test", "respnse add event ======>"+response);
							
							
						} catch (ClientProtocolException e1) {
							e1.printStackTrace();
						} catch (URISyntaxException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						
						AddRecognitionDateActivity.this.runOnUiThread(new Runnable() {
							public void run() {

								if (busyNow != null)
									busyNow.dismis();
								
								// A failed request leaves response empty, and an error reply is no
								// success either.
								if (!StatusParser.isSuccess(response)) {
									AlertMessage.showMessage(con, "Error", "Something went wrong");
									return;
								}
								
								Dialog dialog;
								
								// On success, Okay returns to MyDateActivity and finishes this
								// screen.
								dialog=AddRecognitionDateActivity.createDialog(con, "Terryberry Add to Calendar" ,
					              	      "This event has been added to your  iRecognize.",	
										"Okay", new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												toHome(con, MyDateActivity.class);
												finish();
											}
						              
								});
				              
								dialog.show();

							}
						});
					}
				});
				d.start();
			}
			
		}
	 
	 /**
	  * Builds, but does not show, a one-button AlertDialog with the given title, message and
	  * positive listener.
	  */
	 public static Dialog createDialog(Context context, String titleId, String messageId ,
             String buttonText1, android.content.DialogInterface.OnClickListener positiveButtonListener
         	){
         AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setTitle(titleId);
         builder.setMessage(messageId);
         
         builder.setPositiveButton(buttonText1, positiveButtonListener);
         
         // Create the Dialog here
         return builder.create();
	 }
	 
	 /**
	  * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the front and clears
	  * the activities above it. The extras mark the list as "MY Dates" with no search, and any
	  * exception when starting is swallowed.
	  */
	 public static void toHome(Context context, Class<?> home){
			try{			
				Intent intent = new Intent(context, home);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("TYPE", "MY Dates");
				intent.putExtra("SEARCH", "no");
	
				context.startActivity(intent);
			}catch(Exception e){}
		}
	 
}
