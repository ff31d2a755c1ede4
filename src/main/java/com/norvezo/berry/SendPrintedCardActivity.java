/*
 * Lets the user choose a card, fill in recipient and sender addresses, optionally attach a custom
 * photo, and then preview or send a printed card. Card data comes from the static AllCardFront
 * list or AppConstant.getCardInfo, and form data is copied into the static CardHolderInfo holder
 * just before a background request. The sent-card ID from that request decides which screen opens
 * next. The credit balance is fetched at creation and again on each resume after a pause, and
 * notEnoughBalance gates the arrows, contact picker, photo dialog and both submit actions. Photos
 * from gallery, camera or a Facebook album go through a timestamped temp file and a crop step
 * before they become imageStream bytes.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvezo.berry.android.CurrentFB;
import com.norvezo.berry.android.DialogError;
import com.norvezo.berry.android.Facebook;
import com.norvezo.berry.android.FacebookError;
import com.norvezo.berry.android.SessionStore;
import com.norvezo.berry.download.ImageLoader;
import com.norvezo.berry.holder.AllCardFront;
import com.norvezo.berry.holder.CardHolderInfo;
import com.norvezo.berry.holder.MyAccountInfo;
import com.norvezo.berry.holder.SingleSentCardInfo;
import com.norvezo.berry.model.Cardinfo;
import com.norvezo.berry.parser.CardSendParser;
import com.norvezo.berry.parser.SingleCardInfoParsing;
import com.norvezo.berry.simplecropimage.CropImage;
import com.norvezo.berry.utils.AlertMessage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.BitmapUtils;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.SharedPreferencesHelper;
import com.norvezo.berry.utils.StartHome;
import com.norvezo.berry.utils.WebUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SendPrintedCardActivity extends Activity {

	private Context con;
	private RelativeLayout layout = null;
	private ImageView previewImage;
	private ImageView customImage;
	private TextView contactview;
	private ImageView imageLeft;
	private ImageView imageRight;
	private EditText nameview;
	private EditText cityview;
	private EditText stateview;
	private EditText zipview;
	private EditText messageview;
	private EditText sendernameview;
	private EditText senderemailview;
	private EditText streetaddressview;
	private EditText receipientcityview;
	private EditText receipientstateview;
	private EditText receipientzipview;
	private EditText receipientStreetView;
	private BusyDialog busyNow;
	private ProgressDialog pd;
	private TextView cardTitle;
	private TextView creditview;
	private TextView sentprintedcardview;

	/**
	 * Static, so a photo outlives this instance until onDestroy clears it; validateField treats
	 * null as no photo chosen, and the stream is handed to CardHolderInfo on submit.
	 */
	private static InputStream imageStream = null;
	/**
	 * Bytes behind imageStream, rebuilt from a Bitmap every time a new photo is taken from the
	 * view, crop result or Facebook album.
	 */
	private byte[] photoFileData = new byte[0];

	/**
	 * Written by worker threads in getIndividualcardData and parseQuery, so it holds whichever
	 * reply arrived last.
	 */
	private String response = "";
	/**
	 * Set in onPause so that onResume rechecks credit only when returning to this screen, not on
	 * the first resume right after onCreate, which has already called checkCredit.
	 */
	boolean fromOnPause = false;
	/**
	 * Stays 0 until checkCredit parses a reply, and notEnoughBalance blocks every action while it
	 * is 0; a failed query leaves the earlier value in place.
	 */
	private static int currentCredit = 0;

	/**
	 * Position in the AllCardFront list; the arrow handlers keep it within 0 to max - 1, and an
	 * intent's "POS" extra may set the start.
	 */
	private static int selectedCardIndex = 0;
	/**
	 * Size of the AllCardFront list, read once in onCreate; the right arrow clamps against it.
	 */
	private static int max = 0;

	/**
	 * Set in onCreate, returned by getInstance and passed to mFacebook.authorize as the calling
	 * activity.
	 */
	private static SendPrintedCardActivity instance = null;

	final int DIALOG_PHOTO = 1;
	final int SELECT_IMAGE = 1;
	final int CAPTURE_IMAGE = 2;

	private String code = "";

	/**
	 * Results with this request code are passed on to mFacebook.authorizeCallback in
	 * onActivityResult.
	 */
	static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 1000;
	/**
	 * Request code for the contact picker launched by openInfoFromContact.
	 */
	private final int PICK = 2001;

	/**
	 * Temp file for the photo being chosen; each photo source sets it before launching, and
	 * startCropImage and the crop result read it back.
	 */
	private File mFileTemp;
	/**
	 * In personalize mode, replaced from the list and then from the server reply; otherwise taken
	 * from AppConstant.getCardInfo in onCreate.
	 */
	private Cardinfo selectedCard = null;
	private Facebook mFacebook;

	ImageLoader downloader = null;
	/**
	 * Outside personalize mode, picks which face updateCardView shows next; starting true makes
	 * the first call show the front and flip it to false.
	 */
	private boolean isFirstSide = true;

	String[] permissions = { "offline_access", "publish_stream", "user_photos", "publish_checkins", "photo_upload" };

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendprintedcard);
		con = this;
		instance = this;
		fromOnPause = false;
		// The session must be restored before isSessionValid is asked, or a previously saved login
		// would read as logged out.
		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		SessionStore.restore(mFacebook, this);

		if (mFacebook.isSessionValid()) {
			if (SessionStore.getName(this).equals("")) {
			}

			// This global flag later decides whether capturePhotoFromFacebook opens the album
			// directly or starts authorization.
			AppConstant.ISFACEBOOK_LOGGED_ON = true;
		} else {
			AppConstant.ISFACEBOOK_LOGGED_ON = false;
		}

		downloader = new ImageLoader(con);

		layout = (RelativeLayout) findViewById(R.id.myrelativeid);
		imageLeft = (ImageView) findViewById(R.id.sentprintedcerdterryberryarrowleft);
		imageRight = (ImageView) findViewById(R.id.sentprintedcerdterryberryarrowright);
		sentprintedcardview = (TextView) findViewById(R.id.sentprintedcerdterryberrysentprintedcard);

		contactview = (TextView) findViewById(R.id.sentprintedcerdterryberrycontact);
		contactview.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AndroidUtils.sendMailIntent(con);
			}
		});

		creditview = (TextView) findViewById(R.id.sentprintedcerdterryberrycredit);
		cardTitle = (TextView) findViewById(R.id.sentprintedcardname);
		nameview = (EditText) findViewById(R.id.sentprintedcerdterryberryname);
		cityview = (EditText) findViewById(R.id.sentprintedcerdterryberrycity);
		stateview = (EditText) findViewById(R.id.sentprintedcerdterryberrystate);
		zipview = (EditText) findViewById(R.id.sentprintedcerdterryberryzip);
		messageview = (EditText) findViewById(R.id.sentprintedcerdterryberrymessage);

		sendernameview = (EditText) findViewById(R.id.sentprintedcerdterryberrysendername);
		senderemailview = (EditText) findViewById(R.id.sentprintedcerdterryberrysenderemail);
		streetaddressview = (EditText) findViewById(R.id.sentprintedcerdterryberrystreetaddress);

		receipientcityview = (EditText) findViewById(R.id.sentprintedcerdreceipientcity);
		receipientstateview = (EditText) findViewById(R.id.sentprintedcerdreceipientstate);
		receipientzipview = (EditText) findViewById(R.id.sentprintedcerdreceipientzip);
		receipientStreetView = (EditText) findViewById(R.id.sentprintedcerdreceipientstreetaddress);

		previewImage = (ImageView) findViewById(R.id.previewImage);
		previewImage.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideKeyBoard(new View(con));
			}
		});
		customImage = (ImageView) findViewById(R.id.customImage);
		imageLeft.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// In personalize mode, steps one card back. From index 0 the decrement gives -1,
				// which is clamped to 0: the left arrow hides and nothing reloads. Otherwise the
				// new card is loaded and CardHolderInfo is reset so it is not sent with the
				// previous card's data. Outside personalize mode the arrow only flips front and
				// back.
				if (!notEnoughBalance()) {
					if (AppConstant.isPersonalize()) {
						selectedCardIndex--;
						if (selectedCardIndex < 0) {
							selectedCardIndex = 0;
							imageLeft.setVisibility(View.GONE);
						} else {
							imageLeft.setVisibility(View.VISIBLE);
							updateCardView();
							resetCardSentID();
						}
						imageRight.setVisibility(View.VISIBLE);
					} else {
						updateCardView();
					}
				}

			}
		});
		imageRight.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Mirrors the left arrow. With max 5 and index 4, the increment gives 5 == max, so
				// the index returns to 4 and the right arrow hides without a reload.
				if (!notEnoughBalance()) {
					if (AppConstant.isPersonalize()) {
						selectedCardIndex++;
						if (selectedCardIndex == max) {
							selectedCardIndex = max - 1;
							imageRight.setVisibility(View.GONE);
						} else {
							imageRight.setVisibility(View.VISIBLE);
							updateCardView();
							resetCardSentID();
						}
						imageLeft.setVisibility(View.VISIBLE);
					} else {
						updateCardView();
					}
				}
			}
		});
		isFirstSide = true;
		// The "POS" extra is not range-checked here; an out-of-range index fails inside
		// updateCardView and ends in its generic error message.
		max = AllCardFront.getAllCardinfo().size();
		selectedCardIndex = 0;
		if (getIntent().hasExtra("POS")) {
			selectedCardIndex = getIntent().getIntExtra("POS", 0);
		}

		// In personalize mode the photo slot is always visible, so validateField requires a photo.
		// A previous card's photo is fetched only when it is an http URL.
		if (AppConstant.isPersonalize()) {
			customImage.setVisibility(View.VISIBLE);
			if (AppConstant.fromPreviousCard && SingleSentCardInfo.getCustomPhoto().trim().startsWith("http")) {
				downloader.download(SingleSentCardInfo.getCustomPhoto().trim(), customImage);
				// The drawable is read straight after download is requested: the photo is taken here
				// if it is already in the view, else by validateField.
				Drawable drawing = customImage.getDrawable();
				if (drawing != null) {
					Bitmap bitmap = ((BitmapDrawable) drawing).getBitmap();
					photoFileData = BitmapUtils.convertToByte(bitmap);
					imageStream = new ByteArrayInputStream(photoFileData);
				}
			}
		} else {
			// Reusing an old card shows the photo slot only when that card had a photo URL;
			// otherwise the slot is hidden and no photo is required.
			if (AppConstant.oldCardData && SingleSentCardInfo.getCustomPhoto().trim().startsWith("http")) {
				selectedCard = AppConstant.getCardInfo();
				customImage.setVisibility(View.VISIBLE);
				downloader.download(SingleSentCardInfo.getCustomPhoto().trim(), customImage);
				Drawable drawing = customImage.getDrawable();
				if (drawing != null) {
					Bitmap bitmap = ((BitmapDrawable) drawing).getBitmap();
					photoFileData = BitmapUtils.convertToByte(bitmap);
					imageStream = new ByteArrayInputStream(photoFileData);
				}
			} else {
				customImage.setVisibility(View.GONE);
				selectedCard = AppConstant.getCardInfo();
			}
		}
		// Must run after selectedCard is set above, because the non-personalize path of
		// updateCardView uses it directly.
		updateCardView();
		updateUserData();
		checkCredit();
	}

	protected void resetCardSentID() {
		// Called whenever the card or the photo changes and in onDestroy, so a later parseQuery
		// does not reuse a sent-card ID made for other content.
		CardHolderInfo.resetInfo();
	}

	public void hideKeyBoard(View v) {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view argument is ignored; the window token always comes from the root layout.
		mgr.hideSoftInputFromWindow(layout.getWindowToken(), 0);
	}

	public static SendPrintedCardActivity getInstance() {
		return instance;
	}

	private void updateCardView() {
		try {
			// Personalize mode takes the list entry, shows its title at once, and starts an async
			// fetch that may replace selectedCard and update the title again. Otherwise it
			// alternates front and back on each call. A null selectedCard throws a
			// NullPointerException, which the catch turns into a generic alert.
			if (AppConstant.isPersonalize()) {
				selectedCard = AllCardFront.getCardinfo(selectedCardIndex);
				getIndividualcardData(selectedCard.getCardID());
			} else {
				if (isFirstSide) {
					downloader.download(selectedCard.getCardFront(), previewImage);
					isFirstSide = false;
				} else {
					downloader.download(selectedCard.getCardBack(), previewImage);
					isFirstSide = true;
				}
			}
			cardTitle.setText(selectedCard.getCardTitle());
		} catch (Exception e) {
			AlertMessage.showMessage(con, "Cardwell Error", "Something went wrong");
		}
	}

	public void getIndividualcardData(final String cardID) {
		// When offline, returns before any dialog is shown, so selectedCard stays the list entry
		// set by the caller.
		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "No Internet");
			return;
		} else {
			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();
			// If a checked exception is thrown or the reply is empty, selectedCard keeps the list
			// entry, and the UI callback still shows that entry's front.
			Thread d = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// selectedCard is assigned on this worker thread and read on the UI thread
						// in the callback below.
						response = HTTPHandler.GetDataFromURL(AllURL.cardinfo(cardID));
						Cardinfo info = SingleCardInfoParsing.connect(response);
						if (info != null) {
							selectedCard = info;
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
							if (selectedCard != null) {
								downloader.download(selectedCard.getCardFront(), previewImage);
								cardTitle.setText(selectedCard.getCardTitle());
							}
						}
					});
				}
			});
			d.start();
		}
	}

	public void openInfoFromContact(View v) {
		// The chosen contact comes back through the PICK case of onActivityResult.
		if (!notEnoughBalance()) {
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, PICK);
		}
	}

	public void validateAndOpenActivity(View v) {
		validateField(false);
	}

	public void validateAndOpenPreview(View v) {
		validateField(true);
	}

	private void validateField(final boolean isPreview) {
		// A previously sent photo may load after onCreate; it is taken from the view once it is there.
		if (imageStream == null && customImage.getDrawable() != null) {
			photoFileData = BitmapUtils.convertToByte(((BitmapDrawable) customImage.getDrawable()).getBitmap());
			imageStream = new ByteArrayInputStream(photoFileData);
		}
		if (!notEnoughBalance()) {
			if (TextUtils.isEmpty(nameview.getText().toString())) {
				AlertMessage.showMessage(con, "Cardwell Send Printed Card", "Please enter recipient name.");
			} else if (TextUtils.isEmpty(receipientStreetView.getText().toString())) {
				AlertMessage.showMessage(con, "Cardwell Send Printed Card", "Please enter recipient Street.");
			} else if (TextUtils.isEmpty(receipientcityview.getText().toString())) {
				AlertMessage.showMessage(con, "Cardwell Send Printed Card", "Please enter recipient city.");
			} else if (TextUtils.isEmpty(receipientstateview.getText().toString())) {
				AlertMessage.showMessage(con, "Cardwell Send Printed Card", "Please enter recipient state.");
			} else if (TextUtils.isEmpty(receipientzipview.getText().toString())) {
				AlertMessage.showMessage(con, "Cardwell Send Printed Card", "Please enter recipient zip.");
			} else if (TextUtils.isEmpty(sendernameview.getText().toString())) {
				AlertMessage.showMessage(con, "Cardwell Send Printed Card", "Please enter your name.");
			} else if (TextUtils.isEmpty(senderemailview.getText().toString())) {
				AlertMessage.showMessage(con, "Cardwell Send Printed Card", "Please enter your email address.");
			} else if (!WebUtil.validateEmail(senderemailview.getText().toString())) {
				AlertMessage.showMessage(con, "Cardwell Send Printed Card", "Email address should be valid!");
			} else if (TextUtils.isEmpty(cityview.getText().toString())) {
				AlertMessage.showMessage(con, "Cardwell Send Printed Card", "Please enter recipient city.");
			} else if (TextUtils.isEmpty(stateview.getText().toString())) {
				AlertMessage.showMessage(con, "Cardwell Send Printed Card", "Please enter recipient state.");
			} else if (TextUtils.isEmpty(zipview.getText().toString())) {
				AlertMessage.showMessage(con, "Cardwell Send Printed Card", "Please enter recipient zip.");
			} else if (customImage.getVisibility() == View.VISIBLE && imageStream == null) {
				AlertMessage.showMessage(con, "Cardwell Send Printed Card", "Please select an image from library or camera as \"Back Image\"");
			} else {
				CardHolderInfo.setRecepientName(nameview.getText().toString());
				CardHolderInfo.setRecepientCity(receipientcityview.getText().toString());
				CardHolderInfo.setRecepientState(receipientstateview.getText().toString());
				CardHolderInfo.setRecepientStreet(receipientStreetView.getText().toString());
				CardHolderInfo.setRecepientZip(receipientzipview.getText().toString());

				CardHolderInfo.setCity(cityview.getText().toString());
				CardHolderInfo.setState(stateview.getText().toString());
				CardHolderInfo.setZip(zipview.getText().toString());
				CardHolderInfo.setMessage("" + messageview.getText().toString());

				CardHolderInfo.setSendername(sendernameview.getText().toString());
				CardHolderInfo.setSenderemail(senderemailview.getText().toString());
				CardHolderInfo.setStreetaddress(streetaddressview.getText().toString());

				// Card fields come from selectedCard, which in personalize mode may already be the
				// server copy fetched by getIndividualcardData.
				CardHolderInfo.setCardId(selectedCard.getCardID());
				CardHolderInfo.setCardback(selectedCard.getCardBack());
				CardHolderInfo.setCardFront(selectedCard.getCardFront());
				CardHolderInfo.setCardTitle(selectedCard.getCardTitle());
				CardHolderInfo.setImageStream(imageStream);

				parseQuery(isPreview);
			}
		}

	}

	public void parseQuery(final boolean isPreview) {
		// Preview and send use different requests, but both go through the same sent-card ID logic
		// below.
		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
			return;
		} else {
			final BusyDialog busyNow = new BusyDialog(con, true);
			busyNow.show();
			Thread d = new Thread(new Runnable() {
				String sentCardID = "";

				@Override
				public void run() {
					try {
						if (isPreview) {
							response = HTTPHandler.previewCardFormImageFile();
						} else {
							response = HTTPHandler.sendCardFormImageFile();
						}
						Log.e("send data response", response);

						// The ID is parsed only while CardHolderInfo has none. After a preview
						// sets it, a later send reuses the same ID instead of parsing the send
						// reply, until resetCardSentID runs.
						if (CardHolderInfo.getSendCardID().trim().equalsIgnoreCase("")) {
							sentCardID = CardSendParser.jsonParse(response);
							CardHolderInfo.setSendCardID(sentCardID);
						} else {
							sentCardID = CardHolderInfo.getSendCardID();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs even if the request threw. sentCardID is then "", as it is when the reply
					// could not be read, and an error is shown instead of the next screen.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (busyNow != null) {
								busyNow.dismis();
							}
							if (sentCardID.trim().length() == 0) {
								AlertMessage.showMessage(con, "Error", "Something went wrong");
								return;
							}
							// A preview opens PreviewCardActivity at a URL built from the ID; a
							// send opens the confirmation screen.
							if (isPreview) {
								Intent intent = new Intent(con, PreviewCardActivity.class);
								intent.putExtra("URL", AllURL.getPreviewURL(sentCardID));
								intent.putExtra("type", "printed");
								startActivity(intent);
							} else {
								Intent intent = new Intent(con, PrintedConfirmationActivity.class);
								startActivity(intent);
							}
						}
					});
				}
			});
			d.start();
		}
	}

	private void updateUserData() {
		try {
			// Recipient fields are prefilled only when reusing an old card. Sender fields always
			// come from the account, so "Ann" and "Lee" give the name "Ann Lee".
			if (AppConstant.oldCardData) {
				nameview.setText(SingleSentCardInfo.getRecipientName());
				receipientcityview.setText(SingleSentCardInfo.getRecipientCity());
				receipientstateview.setText(SingleSentCardInfo.getRecipientState());
				receipientStreetView.setText(SingleSentCardInfo.getRecipientStreet());
				receipientzipview.setText(SingleSentCardInfo.getRecipientZip());
				messageview.setText("" + SingleSentCardInfo.getMessage());
			}

			sendernameview.setText(MyAccountInfo.getUserFirstName() + " " + MyAccountInfo.getUserLastName());
			senderemailview.setText(MyAccountInfo.getUserEmailAddress());
			cityview.setText(MyAccountInfo.getUserCity());
			stateview.setText(MyAccountInfo.getUserState());
			zipview.setText(MyAccountInfo.getUserZip());
			streetaddressview.setText(MyAccountInfo.getUserStreet());
		} catch (Exception e) {
			AlertMessage.showMessage(con, "Cardwell Error", "Something went wrong " + e.getMessage());
		}

	}

	public void openCamera(View v) {
		// showDialog builds the dialog through onCreateDialog the first time and reuses it for
		// later calls with the same id.
		if (!notEnoughBalance()) {
			showDialog(DIALOG_PHOTO);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The item position maps to the photo source: 0 gallery, 1 camera, 2 Facebook. Any unknown
		// dialog id returns null.
		CharSequence[] items = { "From Gallery.", "From Camera.", "From Facebook." };

		AlertDialog dialog = null;
		switch (id) {
		case DIALOG_PHOTO:
			dialog = new AlertDialog.Builder(this).setTitle("Set new photo:").setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						selectPhotoFromGallery();
						break;
					case 1:
						capturePhotoByCamera();
						break;
					case 2:
						capturePhotoFromFacebook();
						break;

					default:
						break;
					}
				}
			}).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	protected void capturePhotoFromFacebook() {
		// A successful login goes through FbLoginDialogListener.onComplete, which saves the
		// session and fetches the name but does not open the album.
		if (AppConstant.ISFACEBOOK_LOGGED_ON) {
			FacebookGetAccessToken();
		} else {
			AppConstant.ISFACEBOOK_LOGGED_ON = false;
			mFacebook.authorize(instance, permissions, -1, new FbLoginDialogListener());
		}
	}

	/**
	 * Each failure or cancel path clears the logged-on flag; only mFbHandler sets it back to true,
	 * after the name request succeeds.
	 */
	private final class FbLoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			SessionStore.save(mFacebook, con);
			CurrentFB.faceBook = mFacebook;
			getFbName();
		}

		public void onFacebookError(FacebookError error) {
			Toast.makeText(con, "Facebook connection failed", Toast.LENGTH_SHORT).show();
			AppConstant.ISFACEBOOK_LOGGED_ON = false;
		}

		public void onError(DialogError error) {
			Toast.makeText(con, "Facebook connection failed", Toast.LENGTH_SHORT).show();
			AppConstant.ISFACEBOOK_LOGGED_ON = false;
		}

		public void onCancel() {
			AppConstant.ISFACEBOOK_LOGGED_ON = false;
		}
	}

	private void getFbName() {
		pd = new ProgressDialog(con);
		pd.setMessage("Finalizing ...");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				// what is 0 only when the profile request and JSON parse both succeed; otherwise
				// it stays 1 and name stays "".
				String name = "";
				int what = 1;
				try {
					String me = mFacebook.request("me");
					JSONObject jsonObj = (JSONObject) new JSONTokener(me).nextValue();
					name = jsonObj.getString("name");
					what = 0;
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// The handler runs on the main thread, where it can dismiss pd and show a toast.
				mFbHandler.sendMessage(mFbHandler.obtainMessage(what, name));
			}

		}.start();
	}

	private void fbLogout() {
		pd = new ProgressDialog(con);
		pd.setMessage("Disconnecting from Facebook");
		pd.show();

		new Thread() {
			@Override
			public void run() {
				// The stored session is cleared before the logout call, so it is gone even when
				// logout throws.
				SessionStore.clear(con);
				int what = 1;

				try {
					mFacebook.logout(con);
					what = 0;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				mHandler.sendMessage(mHandler.obtainMessage(what));
			}
		}.start();
	}

	private final Handler mFbHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// pd is the dialog shown by getFbName just before its thread started.
			pd.dismiss();
			if (msg.what == 0) {
				String username = (String) msg.obj;
				// An empty name is stored and shown as "No Name".
				username = (username.equals("")) ? "No Name" : username;
				SessionStore.saveName(username, con);

				Toast.makeText(con, "Connected to Facebook as " + username, Toast.LENGTH_SHORT).show();
				AppConstant.ISFACEBOOK_LOGGED_ON = true;
			} else {
				Toast.makeText(con, "Connected to Facebook", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Both outcomes clear the logged-on flag; what 1 means the logout call threw.
			pd.dismiss();
			if (msg.what == 1) {
				Toast.makeText(con, "Facebook logout failed", Toast.LENGTH_SHORT).show();

				AppConstant.ISFACEBOOK_LOGGED_ON = false;

			} else {
				AppConstant.ISFACEBOOK_LOGGED_ON = false;
				Toast.makeText(con, "Disconnected from Facebook", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void dismissLoadingProgress() {
		// Safe to call when no progress dialog was ever created or it has already closed.
		if (pd != null && pd.isShowing())
			pd.dismiss();
	}

	private void FacebookGetAccessToken() {

		// Closes the busy dialog shown in the AUTHORIZE_ACTIVITY_RESULT_CODE case of
		// onActivityResult.
		if (busyNow != null) {
			busyNow.dismis();
		}
		final String state = Environment.getExternalStorageState();
		final Long tsLong = System.currentTimeMillis() / 1000;
		final String ts = tsLong.toString();

		// The temp file goes to external storage when it is mounted, else to app-private storage.
		// The name is the epoch second plus a suffix, so a timestamp of 1234 gives
		// "1234temp_photo.jpg".
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), ts + TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), ts + TEMP_PHOTO_FILE_NAME);
		}

		final String access_token = mFacebook.getAccessToken();

		// The token is handed over through a static field; the album screen's choice comes back
		// under request code 1111.
		AppConstant.facebookAccessToken = access_token;

		Intent facebookintent = new Intent(this, FacebookAlbumPhoto.class);
		startActivityForResult(facebookintent, 1111);
	}

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		// The cropper reads and writes mFileTemp; aspectX and aspectY of 1 ask for a square crop.
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	public void selectPhotoFromGallery() {
		// The temp file is chosen before the picker opens, because the gallery result is copied
		// into it.
		final String state = Environment.getExternalStorageState();
		final Long tsLong = System.currentTimeMillis() / 1000;
		final String ts = tsLong.toString();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), ts + TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), ts + TEMP_PHOTO_FILE_NAME);
		}

		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}

	public void capturePhotoByCamera() {

		final String state = Environment.getExternalStorageState();
		final Long tsLong = System.currentTimeMillis() / 1000;
		final String ts = tsLong.toString();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), ts + TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), ts + TEMP_PHOTO_FILE_NAME);
		}

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

		try {
			Uri mImageCaptureUri = null;

			String stateCapture = Environment.getExternalStorageState();
			// EXTRA_OUTPUT is a file URI only when external storage is mounted; otherwise null is
			// passed and the crop step still reads mFileTemp.
			if (Environment.MEDIA_MOUNTED.equals(stateCapture)) {
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);

			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			Log.d("", "cannot take picture", e);
		}
	}

	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		// Copies in 1024-byte chunks until read returns -1. It closes neither stream, so callers
		// must close both.
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_GALLERY:

			// The picked content is copied into mFileTemp because the cropper works on a file
			// path.
			if (resultCode == RESULT_OK) {
				try {
					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					startCropImage();

				} catch (Exception e) {
					Log.e("", "Error while creating temp file", e);
				}
			}
			break;

		case REQUEST_CODE_TAKE_PICTURE:

			if (resultCode == RESULT_OK) {
				// The camera has written to mFileTemp through EXTRA_OUTPUT, so cropping can start
				// at once.
				startCropImage();
			}
			break;
		case REQUEST_CODE_CROP_IMAGE:

			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("image-path");

				// A missing "image-path" extra is treated as no result. Otherwise the bitmap is
				// decoded from mFileTemp, not from the returned path.
				if (path == null) {
					return;
				} else {
					Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
					BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
					customImage.setImageDrawable(bitmapDrawable);

					photoFileData = BitmapUtils.convertToByte(bitmap);
					imageStream = new ByteArrayInputStream(photoFileData);
					// A new photo invalidates any sent-card ID made with the old one.
					resetCardSentID();
				}
			}
			break;

		case AUTHORIZE_ACTIVITY_RESULT_CODE: {

			busyNow = new BusyDialog(con, true);
			busyNow.show();

			mFacebook.authorizeCallback(requestCode, resultCode, data);
		}

		case PICK: {
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				String id = contactData.getLastPathSegment();

				// Queries email rows for the picked contact. Each row with a display name
				// overwrites the name field, so the last row wins, and a contact with no email
				// rows leaves the field unchanged.
				Cursor emailCur = managedQuery(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID
		                + " = ?", new String[] { id }, null);
				while (emailCur.moveToNext()) {
					String name = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
					
					if (name != null) {
						nameview.setText(name);
					}

				}
			}
			break;
		}

		case 1111:
			// The album screen leaves its choice in AppConstant.facebookimagebitmap; null means
			// nothing was picked.
			if (AppConstant.facebookimagebitmap == null) {
				AlertMessage.showMessage(con, "Status", "No image found");
				break;
			} else {
				customImage.setImageBitmap(AppConstant.facebookimagebitmap);
				photoFileData = BitmapUtils.convertToByte(AppConstant.facebookimagebitmap);
				imageStream = new ByteArrayInputStream(photoFileData);
				resetCardSentID();
			}

			try {
				// The same byte stream is copied to mFileTemp for cropping; when the crop
				// succeeds, its result replaces the view, the bytes and the stream.
				InputStream inputStream = imageStream;
				FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				startCropImage();
			} catch (Exception e) {
				Log.e("", "Error while creating temp file", e);
			}

			break;
		}

	}

	public void setBack(View v) {
		finish();
	}

	public void setHome(View v) {
		StartHome.showHome(con);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the balance after, for example, returning from the browser opened by
		// addCredit.
		if (fromOnPause) {
			fromOnPause = false;
			checkCredit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		fromOnPause = true;
	}

	public void addCredit(View v) {
		// Opens the credits page in a browser; the balance refreshes in onResume on return.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AllURL.addCredits()));
		startActivity(intent);
	}

	public void checkCredit() {
		if (!SharedPreferencesHelper.isOnline(con)) {
			AlertMessage.showMessage(con, "Error", "no Internet");
			return;
		} else {
			final BusyDialog busyDialog = new BusyDialog(con, false);
			busyDialog.show();

			Thread d = new Thread(new Runnable() {
				String creditData = "";

				@Override
				public void run() {
					try {
						creditData = HTTPHandler.GetDataFromURL(AllURL.checkCredits());
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (busyDialog != null) {
								busyDialog.dismis();
							}
							// The reply is read as a JSON array whose first object holds "Credits"
							// as a string: [{"Credits":" 3 "}] is trimmed to 3 and shown as "3
							// Available credits". If the reply is empty, a toast appears; if
							// parsing fails, currentCredit keeps its old value.
							if (creditData.length() != 0) {
								try {
									JSONArray holder = new JSONArray(creditData);
									currentCredit = Integer.parseInt(holder.getJSONObject(0).getString("Credits").trim());
									creditview.setText(currentCredit + " Available credits");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(con, "Credit query is failed", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			});
			d.start();
		}
	}

	private boolean notEnoughBalance() {
		boolean result = false;
		// Shows the alert itself, so callers only need to skip their action when this returns
		// true.
		if (currentCredit == 0) {
			result = true;
			AlertMessage.showMessage(con, "Send Printed Card", "You have 0 credit. Please add credits to send printed cards.");
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// imageStream is static, so it is cleared here to keep a later instance from starting with
		// this screen's photo.
		imageStream = null;
		resetCardSentID();
	}
}
