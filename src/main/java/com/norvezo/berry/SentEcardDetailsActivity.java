/*
 * Loads and shows the details of one previously sent card, whose ID comes from the SentCardID
 * intent extra. The details are its front image, an optional custom photo, dates, view count,
 * recipient and message. parseQuery fetches and parses them on a background thread into
 * SingleSentCardInfo. Then, on the UI thread, it either fills the views through updateData or
 * shows an error. sendSimilarCard reads the same holder to start a new card of that design.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvezo.berry.download.ImageLoader;
import com.norvezo.berry.holder.SingleSentCardInfo;
import com.norvezo.berry.model.Cardinfo;
import com.norvezo.berry.parser.SingleSentCardParser;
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

public class SentEcardDetailsActivity extends Activity {
	private ImageView imageoneview, imagetwoview;
	private TextView sentnotesview;
	private TextView contactview;
	private TextView datesentview;
	private TextView dateviewview;
	private TextView numberofview;
	private TextView senttoview;
	private TextView thanksforview;
	private TextView photoview;
	private TextView clicktoview;
	ImageLoader downloader;
	private Button buttonview;
	private Context con;
	/**
	 * sentCardId stays empty until onCreate reads the extra.
	 */
	private String response = "", sentCardId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysentcarddetails);
		con = this;
		downloader = new ImageLoader(con);
		Bundle data = getIntent().getExtras();
		
		// With no extras, data is null and the lookup throws, so onCreate returns before initUI
		// and nothing is loaded. A missing key only yields null.
		try {
			sentCardId = data.getString("SentCardID");
		} catch (Exception e) {
			return;
		}
		initUI();
	}

	private void initUI() {
		buttonview = (Button) findViewById(R.id.terryberrysentdetailsbutton);
		imageoneview = (ImageView) findViewById(R.id.terryberrysentdetailsimageone);
		imagetwoview = (ImageView) findViewById(R.id.terryberrysentdetailsimagetwo);
		sentnotesview = (TextView) findViewById(R.id.terryberrysentdetailssentnotes);
		contactview = (TextView) findViewById(R.id.terryberrysentdetailssentnotes);
		contactview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Toast.makeText(con, "this is contact", Toast.LENGTH_SHORT).show();
				AndroidUtils.sendMailIntent(con);
			}
		});
		datesentview= (TextView) findViewById(R.id.terryberrysentdetailsdatesent);
		dateviewview= (TextView) findViewById(R.id.terryberrysentdetailsdateview);
		numberofview= (TextView) findViewById(R.id.terryberrysentdetailsnumberof);
		senttoview= (TextView) findViewById(R.id.terryberrysentdetailssentto);
		thanksforview= (TextView) findViewById(R.id.terryberrysentdetailsthanksfor);
		photoview= (TextView) findViewById(R.id.terryberrysentdetailsphotoadded);
		clicktoview= (TextView) findViewById(R.id.terryberrysentdetailsclickto);
		parseQuery();
		
	}
	
	/**
	 * Starts a new card from the design shown here, read back from SingleSentCardInfo, so it
	 * depends on parseQuery having filled that holder. It sets oldCardData, leaves the card
	 * unpersonalized and passes no POS extra, unlike the grid screen's path for sent cards.
	 */
	public void sendSimilarCard(View v) {
		Cardinfo card = new Cardinfo();
		card.setCardID(SingleSentCardInfo.getCardID());
		card.setCardTitle(SingleSentCardInfo.getCardTitle());
		card.setCardFront(SingleSentCardInfo.getCardFront());
		card.setCardBack(SingleSentCardInfo.getCardBack());
		AppConstant.setCardInfo(card);
		AppConstant.oldCardData = true;
		AppConstant.setPersonalize(false);
		AppConstant.fromPreviousCard = false;
		if (AppConstant.cardType == 2) {
			Intent it = new Intent(con, SendPrintedCardActivity.class);
			startActivity(it);
		} else {
			Intent it = new Intent(con, SendeCardActivity.class);
			startActivity(it);
		}
	}

	/**
	 * Runs only after parseQuery's request and parse succeeded, so the holder matches sentCardId.
	 */
	private void updateData() {
		downloader.download(SingleSentCardInfo.getCardFront(), imageoneview);
		// The custom photo is shown only when its URL is non-null and starts with http. Otherwise
		// both the photo and its label are hidden.
		if( SingleSentCardInfo.getCustomPhoto()!= null && SingleSentCardInfo.getCustomPhoto().startsWith("http")){
		downloader.download(SingleSentCardInfo.getCustomPhoto().trim(), imagetwoview);
		}else{
			imagetwoview.setVisibility(View.GONE);
			photoview.setVisibility(View.GONE);
		}
		// Html.fromHtml renders the bold labels, and each value is appended as it is.
		datesentview.setText(Html.fromHtml("<b>Date Sent:</b> "+SingleSentCardInfo.getCardSent()));
		dateviewview.setText(Html.fromHtml("<b>Date Viewed:</b> "+ SingleSentCardInfo.getDateViewed()));
		numberofview.setText(Html.fromHtml("<b>Number of Card Views:</b> "+ SingleSentCardInfo.getTotalViews()));
		thanksforview.setText(SingleSentCardInfo.getMessage());
		// Name and email are put on two lines with a br tag.
		senttoview.setText(Html.fromHtml("<b>Sent to:</b> "+ SingleSentCardInfo.getRecipientName()+"<br>"+ SingleSentCardInfo.getRecipientEmail()));
	}

	public void setBack(View v) {
		finish();
	}

	public void setHome(View v) {
		StartHome.showHome(con);
	}

	private void parseQuery() {
		// When offline only an error is shown, and the detail views keep what the layout gave
		// them.
		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
		} else {

			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();

			Thread d = new Thread(new Runnable() {
				public void run() {

					// response stays null when the request or the parse fails.
					response = null;
					try {
						response = HTTPHandler.GetDataFromURL(AllURL.myIrecognizeCardsDetails(sentCardId));
						if (!SingleSentCardParser.connect(response))
							response = null;
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						response = null;
						e.printStackTrace();
					}
					// The dialog closes on every path. After a failed request or parse an error is
					// shown instead of the details, so no earlier card's details are shown.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (busyNow != null) {
								busyNow.dismis();
							}

							if (response == null)
								AlertMessage.showMessage(con, "Error", "Something went wrong");
							else
								updateData();

						}
					});
				}
			});
			d.start();
		}

	}
}
