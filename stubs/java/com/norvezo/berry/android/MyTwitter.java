// Stand-in for the app's Twitter composer: shows ShareConstants.status and hands it to a tweet web intent.
package com.norvezo.berry.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyTwitter extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String status = ShareConstants.status == null ? "" : ShareConstants.status;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(status);
		layout.addView(text);
		Button tweet = new Button(this);
		tweet.setText("Tweet");
		tweet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(status))));
				finish();
			}
		});
		layout.addView(tweet);
		setContentView(layout);
	}
}
