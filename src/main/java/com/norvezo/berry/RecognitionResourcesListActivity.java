/*
 * Fetches a list of recognition resources from a server and shows each one as a tappable row.
 * Tapping a row stores that item in AppConstant and opens RecognitionResourcesWebActivity.
 * onCreate binds the views and calls parseQuery, which checks connectivity, shows a blocking
 * progress dialog, and downloads and parses on a background thread before handing back to the UI
 * thread. The list adapter reads its rows from the AllRecognitionResources holder rather than from
 * the downloaded text, so it is only built after the parser reports success.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvezo.berry.holder.AllRecognitionResources;
import com.norvezo.berry.model.RecognitionResources;
import com.norvezo.berry.parser.RecognitionResourcesParsing;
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

public class RecognitionResourcesListActivity extends Activity{
	private Context con;
	private TextView recognitionresourcesview,contactview;
	private ListView list;
	private ProgressDialog pDialog;
	/**
	 * Written by the worker thread. If the download throws, it keeps its earlier value (initially
	 * empty), and that value is still passed to the parser.
	 */
	private String response="";
	/**
	 * Created only after a successful parse, so it stays null until then.
	 */
	private IconicAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recognitionresources);
		con=this;
		
		list=(ListView)findViewById(R.id.resoureselist);
		recognitionresourcesview=(TextView)findViewById(R.id.recognitionresourcesterryberryrecognitionresources);	
		contactview=(TextView)findViewById(R.id.recognitionresourcesterryberrycontact);
		
		// The contact label shows a brief toast, then opens a mail intent through AndroidUtils.
		contactview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(con,"this is contact",500).show();
				AndroidUtils.sendMailIntent(con);
			}
		});
		
		
		parseQuery();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	/**
	 * Takes a View, the form Android requires for a layout onClick handler; the argument is not
	 * used.
	 */
	public void setBack(View v){
		finish();
	}
	
	public void setHome(View v){
		StartHome.showHome(con);
	}

	
	/**
	 * Makes one attempt per call. When offline it only shows an alert, leaving the list empty with
	 * no retry.
	 */
	public void parseQuery() {
		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
			
		} else {
			
			// The last argument false makes the dialog non-cancelable, so it blocks the screen
			// until the UI-thread callback cancels it.
			pDialog = ProgressDialog.show(this, "Please wait...",
					"Loading...", false, false);
			
			Thread d = new Thread( new Runnable() {

				@Override
				public void run() {
					// Any exception, whether from the network or the parser, leaves this false,
					// and the callback turns that into one generic error alert.
					boolean loaded = false;
					try {
						response = HTTPHandler.GetDataFromURL(AllURL.recognitionResources());
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					try {
						// Runs even if the download failed, using whatever response held before.
						loaded = RecognitionResourcesParsing.connect(response);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
			
					// Copied into a final local so the anonymous Runnable below can capture it.
					final boolean ok = loaded;
					// Views may only be touched on the main thread, so dismissing the dialog and
					// setting up the list are posted there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							
							if (pDialog != null) {
								pDialog.cancel();
							}

							if (!ok) {
								AlertMessage.showMessage(con, "Error", "Something went wrong");
								return;
							}
							adapter = new IconicAdapter(con);
							list.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							ListWaveAnimation.showTheWave(con, list);
						}
					});
				}
			});			
			d.start();			
		}
		
	}
	
	/**
	 * Both temp and the super call take the vector from AllRecognitionResources, so the row count
	 * and the row contents come from the same holder.
	 */
	class IconicAdapter extends ArrayAdapter<RecognitionResources> {
		Vector<RecognitionResources> temp = AllRecognitionResources.getAllRecognitionResources();
		Context context;

		IconicAdapter(Context context) {
			super(context, R.layout.listrow, AllRecognitionResources.getAllRecognitionResources());
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// A recycled row view is reused; a new one is inflated from listrow only when none is
			// supplied.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listrow, null);
			}
			
			// Guards against a position past the end of temp; such a row is returned without text
			// or a click handler.
			if (position < temp.size()) {

				final RecognitionResources query = temp.elementAt(position);
	
				TextView alias = (TextView) v.findViewById(R.id.listrowtextview);
				alias.setText(query.getButtonText());	
				// The handler is replaced on every bind, so a recycled view always opens the item
				// now at its position.
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The selection is passed through AppConstant rather than intent extras;
						// RecognitionResourcesWebActivity reads it back in its onCreate.
						AppConstant.setCurrentResurces(query);
						Intent next=new Intent(con,RecognitionResourcesWebActivity.class);
						startActivity(next);
					}
				});
			}
			return v;
		}
	}
}
