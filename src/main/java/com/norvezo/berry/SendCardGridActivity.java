/*
 * Shows a pull-to-refresh grid in one of two modes: card designs to send (loadStyle 1) and cards
 * sent before (loadStyle 2). Each mode has its own static page counter. A pull raises that counter
 * and fetches the page on a background thread, which parses it into a shared holder and then
 * rebinds the grid on the UI thread. Tapping a design stores it in AppConstant and opens the
 * printed or eCard screen, chosen by AppConstant.cardType. Tapping a sent card first fetches its
 * details, then does the same. initUI resets the counters and clears the design list before the
 * first fetch.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norvezo.berry.holder.AllCardFront;
import com.norvezo.berry.holder.AllCardlist;
import com.norvezo.berry.holder.AllPreviousSentCard;
import com.norvezo.berry.holder.SingleSentCardInfo;
import com.norvezo.berry.model.Cardinfo;
import com.norvezo.berry.model.SentCard;
import com.norvezo.berry.parser.AllPreviousCardParser;
import com.norvezo.berry.parser.CardFrontParser;
import com.norvezo.berry.parser.CardlistParsing;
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

public class SendCardGridActivity extends Activity {
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView gridview;
	private CardListAdapter adapter;
	/**
	 * Body of the most recent request, written from whichever background thread ran last and
	 * parsed right after it is set.
	 */
	private String response = "";
	private Context con;
	private Button newcardview, previouslySentView;
	private TextView sentcardsview, contactview, chooseYourDesign,
			sentcardview;
	/**
	 * Static, so these outlive one activity instance, and initUI sets all three back to 1.
	 * loadPosition and oldloadPosition hold the last page requested for designs and for sent
	 * cards. loadStyle picks which of the two the grid and the pull handlers use.
	 */
	private static int loadPosition = 1, oldloadPosition = 1;
	private static int loadStyle = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendcardgrid);
		con = this;
		initUI();
	}

	private void initUI() {
		newcardview = (Button) findViewById(R.id.sendcardgridterryberrynewcard);
		previouslySentView = (Button) findViewById(R.id.sendcardgridterryberryoldcard);
		sentcardsview = (TextView) findViewById(R.id.sendcardgridterryberrysendcards);
		contactview = (TextView) findViewById(R.id.sendcardgridterryberrycontact);
		contactview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(con, "this is contact", Toast.LENGTH_SHORT)
						.show();
				AndroidUtils.sendMailIntent(con);

			}
		});
		chooseYourDesign = (TextView) findViewById(R.id.chooseyourdesign);
		// A cardType of 1 labels the screen for eCards, and any other value is treated as printed
		// cards.
		if (AppConstant.cardType == 1) {
			sentcardsview.setText("Send eCard");
		} else {
			sentcardsview.setText("Send Printed Card");
		}
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.sendcardgridterryberrygrig);
		gridview = mPullRefreshGridView.getRefreshableView();
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("Empty View, Pull Down/Up to Add Items");
		// Shown by the pull-to-refresh view in place of the grid while it has no items.
		mPullRefreshGridView.setEmptyView(tv);
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Pull-down also stamps the loading header with the current date and time,
						// abbreviated. Pull-up skips this but otherwise runs the same paging
						// logic.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						try {
							// Pages are 1-based, and the parsed totalSkips is the last page. With
							// totalSkips "3" and loadPosition 3, the pull just completes. With
							// loadPosition 2, it becomes 3 and page 3 is requested. The counter is
							// raised before the request, and the query methods lower it again if
							// that page fails.
							if(loadStyle == 1){
						if (loadPosition >= Integer.parseInt(AllCardlist.totalSkips.trim()))
							mPullRefreshGridView.onRefreshComplete();
						else {
							loadPosition++;

							parseQuery();
						}
							}else{
							if (oldloadPosition >= Integer.parseInt(AllPreviousSentCard.totalSkips.trim()))
								mPullRefreshGridView.onRefreshComplete();
							else {
								oldloadPosition++;

								parseOldDataQuery();
							}
								
						}
						}catch (Exception e) {
							// A totalSkips that is null or not a number ends up here, and the pull
							// is released without loading anything.
							mPullRefreshGridView.onRefreshComplete();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						

						// Same rule as pull-down, so a pull in either direction asks for the next
						// page. Pulling never moves the counter back to an earlier page.
						try {
							if(loadStyle == 1){
						if (loadPosition >= Integer.parseInt(AllCardlist.totalSkips.trim()))
							mPullRefreshGridView.onRefreshComplete();
						else {
							loadPosition++;

							parseQuery();
						}
							}else{
							if (oldloadPosition >= Integer.parseInt(AllPreviousSentCard.totalSkips.trim()))
								mPullRefreshGridView.onRefreshComplete();
							else {
								oldloadPosition++;

								parseOldDataQuery();
							}
								
						}
						}catch (Exception e) {
							mPullRefreshGridView.onRefreshComplete();
						}
					
					}
				});
		// Clears the design holder and resets the static counters, so a new instance starts again
		// from page 1 rather than from where an earlier instance stopped.
		AllCardlist.removeAll();
		AppConstant.fromPreviousCard = false;
		loadPosition = 1;
		oldloadPosition = 1;
		loadStyle = 1;
		newcardview.setBackgroundResource(R.drawable.newcard);
		previouslySentView.setBackgroundResource(android.R.color.transparent);
		parseQuery();
	}

	public void setBack(View view) {
		finish();
	}

	public void setHome(View view) {
		StartHome.showHome(con);
	}

	/**
	 * Switches to sent cards. Page 1 is fetched whenever oldloadPosition is still 1. That covers
	 * every switch made before a pull has moved past page 1, and a retry after page 1 failed.
	 * Otherwise the pages already held are rebound without a request.
	 */
	public void loadAllOldCards(View view) {
		loadStyle = 2;
		newcardview.setBackgroundResource(android.R.color.transparent);
		previouslySentView.setBackgroundResource(R.drawable.newcard);
		chooseYourDesign.setVisibility(View.GONE);
		if(oldloadPosition == 1){
			parseOldDataQuery();
		}else{
			updateGridImages();
		}
	}

	/**
	 * Switches back to designs without a request, since that list is filled by initUI and by
	 * pulls. Only the adapter is rebuilt.
	 */
	public void loadAllNewCards(View view) {
		loadStyle = 1;
		newcardview.setBackgroundResource(R.drawable.newcard);
		previouslySentView.setBackgroundResource(android.R.color.transparent);
		chooseYourDesign.setVisibility(View.VISIBLE);
		updateGridImages();
	}

	/**
	 * Opens the eCard screen without a POS extra and without setting AppConstant's card first,
	 * unlike a grid tap.
	 */
	public void openNext(View view) {
		Intent it = new Intent(con, SendeCardActivity.class);
		startActivity(it);
	}

	/**
	 * Same as openNext but for the printed-card screen.
	 */
	public void openPersonal(View view) {
		Intent it = new Intent(con, SendPrintedCardActivity.class);
		startActivity(it);
	}

	/**
	 * call web service to access card list and card fronts
	 */
	public void parseQuery() {

		// When offline nothing is requested, but the pull indicator is still released below.
		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
			// A pull has already counted this page: count it back so the next pull asks for it.
			if (loadPosition > 1) {
				loadPosition--;
			}
			mPullRefreshGridView.onRefreshComplete();
		} else {

			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();

			Thread d = new Thread(new Runnable() {
				// Set only from CardlistParsing, so if the card-front request or parse fails after
				// it, the page still counts as loaded.
				boolean loaded = false;
				public void run() {

					try {
						response = HTTPHandler
								.GetDataFromURL(AllURL.cardlist(""
										+ loadPosition));
						if (loadPosition == 1) {
							loaded = CardlistParsing.connect(response, false);
						} else {
							loaded = CardlistParsing.connect(response, true);
						}
						// Card fronts are fetched again with every page, pulls included.
						// AllCardFront is what loadSingleInfo later uses to find a sent card's
						// POS.
						String response2 = HTTPHandler
								.GetDataFromURL(AllURL.getCardFront());

						CardFrontParser.connect(response2.trim());
						Log.w("total card front", ""
								+ AllCardFront.getAllCardinfo().size());
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This runs even when the request or parsing failed, so the dialog is always
					// dismissed and the grid is rebound from whatever the holder contains. A page
					// that did not load is counted back, so the next pull asks for it again.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (busyNow != null) {
								busyNow.dismis();
							}
							if (!loaded) {
								AlertMessage.showMessage(con, "Error", "Something went wrong");
								if (loadPosition > 1) {
									loadPosition--;
								}
							}

							updateGridImages();
							mPullRefreshGridView.onRefreshComplete();

						}
					});
				}
			});
			d.start();
		}

	}
	
	/**
	 * call web service to access previously sent cards
	 */
	public void parseOldDataQuery() {

		// Same flow as parseQuery, but for sent cards. It uses oldloadPosition as the page, makes
		// no card-front request and takes loaded from AllPreviousCardParser.jsonParse.
		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
			// Undoes the increment a pull made before calling here; page 1 is never counted below
			// 1.
			if (oldloadPosition > 1) {
				oldloadPosition--;
			}
			mPullRefreshGridView.onRefreshComplete();
		} else {

			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();

			Thread d = new Thread(new Runnable() {
				boolean loaded = false;
				public void run() {

					try {
						response = HTTPHandler
								.GetDataFromURL(AllURL.loadAllPreviousSent(""
										+ oldloadPosition));
						if (oldloadPosition == 1) {
							loaded = AllPreviousCardParser.jsonParse(response, false);
						} else {
							loaded = AllPreviousCardParser.jsonParse(response, true);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (busyNow != null) {
								busyNow.dismis();
							}
							// A failed page is counted back so the next pull requests it again. A
							// failed page 1 stays at 1, so loadAllOldCards will fetch it on the
							// next switch.
							if (!loaded) {
								AlertMessage.showMessage(con, "Error", "Something went wrong");
								if (oldloadPosition > 1) {
									oldloadPosition--;
								}
							}

							updateGridImages();
							mPullRefreshGridView.onRefreshComplete();

						}
					});
				}
			});
			d.start();
		}

	}
	

	/**
	 * Builds a fresh adapter and click listener for the current mode on every call. It must
	 * therefore run after loadStyle is set and after the holder is updated, and it is called on
	 * the UI thread by the query callbacks and the tab buttons.
	 */
	protected void updateGridImages() {
		if(loadStyle == 1){
		CardListAdapter adapter = new CardListAdapter(con,
				AllCardlist.getAllCardinfo());
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
			
					// The tapped design becomes the shared card in AppConstant, and both the
					// old-card and previous-card flags are cleared. Only the first tile, position
					// 0, is marked as personalized.
					AppConstant.setCardInfo(AllCardlist.getCardinfo(position));
					AppConstant.oldCardData = false;
					AppConstant.fromPreviousCard = false;
					if(position == 0){
						AppConstant.setPersonalize(true);
						}else{
							AppConstant.setPersonalize(false);
							}
					// A cardType of 2 opens the printed-card screen and any other value opens the
					// eCard screen. POS is the tapped grid position.
					if (AppConstant.cardType == 2) {
						Intent it = new Intent(con,
								SendPrintedCardActivity.class);
						it.putExtra("POS", position);
						startActivity(it);
					} else {
						Intent it = new Intent(con, SendeCardActivity.class);
						it.putExtra("POS", position);
						startActivity(it);
					}
				
			}
		});
		}else{
			OldCardListAdapter adapter = new OldCardListAdapter(con,
					AllPreviousSentCard.getAllPreviousCard());
			gridview.setAdapter(adapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long id) {
					// Any exception here is swallowed, and the tap does nothing.
					try {
						SentCard card = AllPreviousSentCard.getPreviousCard(position);
						loadSingleInfo(card.getSentCardID());
					} catch (Exception e) {
					}
				
				}
			});
		}
	}
	
	
	/**
	 * call web service to access a single sent card's details
	 */
	private void loadSingleInfo(final String sendCardID) {

		// When offline only an error is shown, and no screen is opened.
		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
		} else {

			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();

			Thread d = new Thread(new Runnable() {
				// Stays false if the request throws or SingleSentCardParser.connect reports
				// failure.
				boolean loaded = false;
				public void run() {

					try {
						response = HTTPHandler
								.GetDataFromURL(AllURL.myIrecognizeCardsDetails(sendCardID));
						loaded = SingleSentCardParser.connect(response);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {


						@Override
						public void run() {
							if (busyNow != null) {
								busyNow.dismis();
							}
							// Built from the holder that SingleSentCardParser fills; a card
							// whose details did not load is not opened.
							if (!loaded) {
								AlertMessage.showMessage(con, "Error", "Something went wrong");
								return;
							}
							// Unlike a design tap, this sets fromPreviousCard and always marks the
							// card as personalized.
							Cardinfo card = new Cardinfo();
							card.setCardID(SingleSentCardInfo.getCardID());
							card.setCardTitle(SingleSentCardInfo.getCardTitle());
							card.setCardFront(SingleSentCardInfo.getCardFront());
							card.setCardBack(SingleSentCardInfo.getCardBack());
							AppConstant.setCardInfo(card);
							AppConstant.oldCardData = false;
							AppConstant.fromPreviousCard = true;
							AppConstant.setPersonalize(true);
							// POS is looked up by card ID in the card fronts, which the send
							// screens index with it.
							int pos = AllCardFront.getCardPositionByID(card.getCardID());
							Log.w("card list pos is  ", ""+pos);
							Intent it;
							if (AppConstant.cardType == 2) {
							 it = new Intent(con,
									SendPrintedCardActivity.class);
							} else {
							 it = new Intent(con, SendeCardActivity.class);
							 
								}
							it.putExtra("POS", pos);
							startActivity(it);

						}
					});
				}
			});
			d.start();
		}

	}
}
