/*
 * Works as a menu screen whose View-parameter handlers start other screens: the account screen,
 * the user's dates, sent notes, sent printed cards and eCards, a browser page for adding credits,
 * and home. The card handlers set AppConstant.cardType and oldCardData before starting
 * SentEcardListActivity, and the ICARD extra names which list is shown.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.StartHome;

public class MyiRecognizeActivity extends Activity {

	private Context con = null;
	private TextView contactview;
	private TextView adcreditesview;
	private String response = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myerecognize);
		con = this;
		adcreditesview = (TextView) findViewById(R.id.myirecognizeterryberryaddcredits);
		contactview = (TextView) findViewById(R.id.myirecognizeterryberrycontact);
		contactview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(con, "this is contact", Toast.LENGTH_SHORT).show();
				AndroidUtils.sendMailIntent(con);
			}
		});
	}

	public void setBack(View v) {
		finish();
	}

	public void setHome(View v) {
		StartHome.showHome(con);
	}

	public void setMyAccount(View v) {
		Intent i = new Intent(con, MyAccountActivity.class);
		startActivity(i);
	}

	public void addCredit(View v) {
		Intent browsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AllURL.addCredits()));
		startActivity(browsIntent);
	}

	public void setMyCalendar(View v) {
		Intent i = new Intent(con, MyDateActivity.class);
		// "MY Dates" still selects My Dates mode, because MyDateActivity compares TYPE with
		// equalsIgnoreCase; SEARCH "yes" shows its search bar.
		i.putExtra("TYPE", "MY Dates");
		i.putExtra("SEARCH", "yes");
		startActivity(i);
	}

	public void setLastCard(View v) {
	}

	public void setMySendNote(View v) {
		Intent i = new Intent(con, SentNoteListActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the back stack, the screens
		// above it are closed instead of another copy being stacked on top.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	public void setmyprintedCard(View v) {
		// cardType is 2 here and 1 in setMyEcard; both values are static state and are set before
		// the list activity starts.
		AppConstant.cardType = 2;
		AppConstant.oldCardData = true;
		Intent i = new Intent(con, SentEcardListActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("ICARD", "Sent Printed Card");
		startActivity(i);
	}

	public void setMyEcard(View v) {
		AppConstant.cardType = 1;
		AppConstant.oldCardData = true;
		Intent i = new Intent(con, SentEcardListActivity.class);
		i.putExtra("ICARD", "Sent eCard");
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

}
