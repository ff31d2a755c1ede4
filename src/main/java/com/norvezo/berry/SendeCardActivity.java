/*
 * Collects a card's recipient, sender and address details, an optional custom photo and the chosen
 * card, copies them into the static CardHolderInfo holder, and submits them on a worker thread as
 * a preview or a real send. In personalize mode the arrows step through AllCardFront, fetching
 * each card's details from the server; otherwise they flip the selected card between front and
 * back. A photo from the gallery, the camera or a Facebook album is written to the temp file
 * mFileTemp and cropped, and the crop result becomes imageStream. State is shared through static
 * fields here and in CardHolderInfo, AppConstant and PersistentUser.
 */
package com.norvezo.berry;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.norvezo.berry.utils.PersistentUser;
import com.norvezo.berry.utils.SharedPreferencesHelper;
import com.norvezo.berry.utils.StartHome;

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

public class SendeCardActivity extends Activity {
    private Context con;
    private TextView sentecardview,contactview,titleView;
    private Button fromcontactsview,sentbuttonview;
    private EditText nameview,emailaddressview,cityview,stateview,zipview,messageview,senderemailview,streetaddressview;
    private TextView sendernameview;
    /**
     * Reply text of the latest HTTP call; written by the worker threads in parseQuery and
     * getIndividualcardData and read on the UI thread afterwards.
     */
    private String response="";
    /**
     * Request code for the contact picker; onActivityResult matches it alongside 1111, 1000 and
     * the three photo codes, so all of them must stay distinct.
     */
    private final int PICK =2000;
	static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 1000;	
	private ImageView imageViewPreview,customImage;
	private ImageView imageLeft, imageRight;
	/**
	 * Static, so the index and the card count outlive this instance; onCreate resets both. max is
	 * the size of AllCardFront and bounds the right arrow.
	 */
	private static int selectedCardIndex = 0, max = 0;
    private Cardinfo selectedCard = null;
	/**
	 * Static stream over photoFileData that validateAndOpenActivity hands to CardHolderInfo; null
	 * means no custom photo has been taken yet. onCreate and onDestroy reset it.
	 */
	private static InputStream imageStream = null;
    ImageLoader downloader = null;
    /**
     * Which face the next non-personalize updateCardView shows, true meaning front. Each call
     * toggles it, so onCreate's first call shows the front and the first arrow tap shows the back.
     */
    private boolean isFirstSide = true;
    /**
     * Set only by the Facebook authorize result and dismissed in FacebookGetAccessToken;
     * parseQuery and getIndividualcardData use their own local dialogs of the same name.
     */
    BusyDialog busyNow = null;	
    Bitmap defBitmap,smallBitmap;
    /**
     * Bytes of the current custom photo; starts empty and is replaced whenever a photo is cropped,
     * picked from Facebook or taken from the custom image view.
     */
    private byte[] photoFileData = new byte[0];
    final int DIALOG_PHOTO = 1;
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	final int SELECT_IMAGE =  1;
	final int CAPTURE_IMAGE =  2;

	String [] permissions;
	private File mFileTemp;

	/**
	 * Last created activity, returned by getInstance and passed to the Facebook authorize call.
	 */
	private static SendeCardActivity instance = null;
    private RelativeLayout layout = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendecard);
		con = this;
		instance = this;
		imageStream = null;
        Log.d("test","storage permission=====>"+PersistentUser.isStoragePermission(this));

        // Below Android 6 storage permission is granted at install time, so the stored flag is set
        // directly; from 6 on it is requested at runtime unless already recorded as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PersistentUser.setIsPermissionStorage(this,true);
        } else {
           if(!PersistentUser.isStoragePermission(this)){
               requestPermission();
           }
        }
		// Permission names passed to Facebook authorize when the user picks a Facebook photo
		// without a valid session.
		permissions = new String[]{"offline_access", "publish_stream", 
				"user_photos", "publish_checkins", "photo_upload"};

		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		// Restores any saved session so a still-valid login skips the authorize step; the
		// logged-on flag mirrors the session's validity.
		SessionStore.restore(mFacebook, this);
		if (mFacebook.isSessionValid()) {

			if (SessionStore.getName(this).equals("")) {
			}

			AppConstant.ISFACEBOOK_LOGGED_ON = true;
		}
		else
			AppConstant.ISFACEBOOK_LOGGED_ON = false;
        layout = (RelativeLayout)findViewById(R.id.myrelativeid);

		downloader = new ImageLoader(con);
		sentecardview = (TextView)findViewById(R.id.sendecardterryberrysendecard);
		contactview = (TextView)findViewById(R.id.sendecardterryberrycontact);
        
        // Opens a mail composer through AndroidUtils.
        contactview.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Toast.makeText(con, "this is contact", Toast.LENGTH_SHORT).show();
				AndroidUtils.sendMailIntent(con);				
			}
		});
		
        titleView = (TextView)findViewById(R.id.sendecardterryberrytitle);
		sentbuttonview  = (Button)findViewById(R.id.sendecardterryberrysentbutton);
		fromcontactsview = (Button)findViewById(R.id.sendecardterryberryfromcontacts);
		
		nameview = (EditText)findViewById(R.id.sendecardRecipientName);
		emailaddressview = (EditText)findViewById(R.id.sendecardRecipientemail);
		cityview = (EditText)findViewById(R.id.sendecardtextcity);
		stateview = (EditText)findViewById(R.id.sendecardtextstate);
		zipview = (EditText)findViewById(R.id.sendecardtextzip);
		messageview = (EditText)findViewById(R.id.sendecardtextmassage);
		sendernameview = (TextView)findViewById(R.id.sendecardtextsendername);
		senderemailview = (EditText)findViewById(R.id.sendecardtextsenderemail);
		
		streetaddressview = (EditText)findViewById(R.id.sendecardtextstreetaddress);
		imageViewPreview = (ImageView)findViewById(R.id.sendecardterryberryimage);
		customImage = (ImageView)findViewById(R.id.customImage);
		imageLeft  = (ImageView) findViewById(R.id.imagepreviewleft);
		imageRight = (ImageView) findViewById(R.id.imagepreviewright);
		
		
		fromcontactsview.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The chosen contact comes back under PICK, where its email rows fill the name and
				// email fields.
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK);				
			}
		});
		
		sentbuttonview.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				validateAndOpenActivity(false);
			}
		});
		
		
		imageLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Personalize mode steps back one card. At index 0 the decrement gives -1, which
				// is clamped to 0 and hides the left arrow without reloading; any other step loads
				// the card at the new index and resets the holder. Outside personalize mode the
				// arrow just flips the card to its other face.
				if( AppConstant.isPersonalize() ){
					selectedCardIndex --;
					if( selectedCardIndex < 0){
						selectedCardIndex = 0;
						imageLeft.setVisibility(View.GONE);
					}else{
						imageLeft.setVisibility(View.VISIBLE);
						updateCardView();
                        resetCardSentID();
					}
					imageRight.setVisibility(View.VISIBLE);
				}else{
					updateCardView();
				}
			}
		});
		
		
		imageRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if( AppConstant.isPersonalize() ){
					// Mirrors the left arrow: with max = 5 and index 4 the increment gives 5 ==
					// max, so the index returns to 4 and the right arrow hides; any other step
					// loads that card and resets the holder.
					selectedCardIndex ++;
					if( selectedCardIndex == max){
						selectedCardIndex = max -1;
						imageRight.setVisibility(View.GONE);
					}else{
						imageRight.setVisibility(View.VISIBLE);
						updateCardView();
                        resetCardSentID();
					}
					imageLeft.setVisibility(View.VISIBLE);
				}else{
					updateCardView();
				}
			}
		});
		
		
		imageViewPreview.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// Tapping the preview dismisses the soft keyboard; hideKeyBoard works from
				// layout's window token, so the new View only fills the parameter.
				hideKeyBoard(new View(con));
			}
		});
		
		
		isFirstSide = true;
        // A POS extra, when present, picks the starting card instead of index 0.
        max = AllCardFront.getAllCardinfo().size();
        selectedCardIndex = 0;
        
        if( getIntent().hasExtra("POS") ){
        	selectedCardIndex = getIntent().getIntExtra("POS", 0);
        }
        
        // Three cases: personalize mode shows the custom photo slot and may preload a previously
        // sent photo; with AppConstant.oldCardData set and an http photo, the stored card is used
        // with that photo; otherwise the slot is hidden and the stored card is used.
        if( AppConstant.isPersonalize() ){
        	customImage.setVisibility(View.VISIBLE);
        	if(AppConstant.fromPreviousCard&&SingleSentCardInfo.getCustomPhoto().trim().startsWith("http")){
                downloader.download(SingleSentCardInfo.getCustomPhoto().trim(), customImage);
                Drawable drawing = customImage.getDrawable();
                // The photo is taken here if it is already in the view, else by validateAndOpenActivity.
                if (drawing!=null){
                Bitmap bitmap = ((BitmapDrawable)drawing).getBitmap();
               photoFileData =  BitmapUtils.convertToByte(bitmap);
                imageStream = new ByteArrayInputStream(photoFileData);
                }
        	}
        }else if(AppConstant.oldCardData&&SingleSentCardInfo.getCustomPhoto().trim().startsWith("http")){
            // selectedCard must be set here because validateAndOpenActivity reads it; in
            // personalize mode updateCardView sets it instead.
            selectedCard = AppConstant.getCardInfo();
            customImage.setVisibility(View.VISIBLE);
            downloader.download(SingleSentCardInfo.getCustomPhoto().trim(), customImage);
            Drawable drawing = customImage.getDrawable();
            if (drawing!=null){
            Bitmap bitmap = ((BitmapDrawable)drawing).getBitmap();
            photoFileData =  BitmapUtils.convertToByte(bitmap);
            imageStream = new ByteArrayInputStream(photoFileData);
            }
        }
        else{
        	customImage.setVisibility(View.GONE);
            selectedCard = AppConstant.getCardInfo();
        }
        // updateCardView relies on selectedCard or, in personalize mode, selectedCardIndex, both
        // settled above.
        updateCardView();
        updateUserData();
	}


    /**
     * Hides the soft keyboard for the window that holds layout, whichever view is passed.
     */
    public void hideKeyBoard(View v){
        InputMethodManager mgr = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        mgr.hideSoftInputFromWindow(layout.getWindowToken(),
                0);
    }

	public static SendeCardActivity getInstance() {
		return instance;
		}
	/**
	 * Takes a View so it matches the signature Android uses for onClick handlers named in a
	 * layout; it starts the preview flow.
	 */
	public void validateAndOpenPreview( View v ){
		validateAndOpenActivity(true);
	}
    /**
     * Copies the form fields and the selected card's ID, faces and title into CardHolderInfo's
     * static setters, then passes isPreview on to choose the preview or the send request.
     */
    public void validateAndOpenActivity( boolean isPreview  ) {			
   
		    CardHolderInfo.setRecepientName(nameview.getText().toString());
			CardHolderInfo.setRecepientEmail(emailaddressview.getText().toString());
			CardHolderInfo.setCity(cityview.getText().toString());
			CardHolderInfo.setState(stateview.getText().toString());
			CardHolderInfo.setZip(zipview.getText().toString());
			CardHolderInfo.setMessage(""+ messageview.getText().toString());
			CardHolderInfo.setSendername(sendernameview.getText().toString());
			CardHolderInfo.setSenderemail(senderemailview.getText().toString());
			CardHolderInfo.setStreetaddress(streetaddressview.getText().toString());
			// selectedCard must be non-null: it comes from AppConstant in onCreate or, in
			// personalize mode, from AllCardFront and the card fetch.
			CardHolderInfo.setCardId(selectedCard.getCardID());
			CardHolderInfo.setCardback(selectedCard.getCardBack());
			CardHolderInfo.setCardFront(selectedCard.getCardFront());
			CardHolderInfo.setCardTitle(selectedCard.getCardTitle());

            // A previously sent photo may load after onCreate; it is taken from the view once it is there.
            if (imageStream == null && customImage.getDrawable() != null) {
                photoFileData = BitmapUtils.convertToByte(((BitmapDrawable) customImage.getDrawable()).getBitmap());
                imageStream = new ByteArrayInputStream(photoFileData);
            }
            Log.d("test","Image ===============>"+imageStream);
            CardHolderInfo.setImageStream(imageStream);
		 
		 parseQuery(isPreview);		
	}
	
	/**
	 * Runs the network request off the UI thread behind a modal busy dialog, then returns to the
	 * UI thread to open PreviewCardActivity with the preview URL or PrintedConfirmationActivity.
	 * With no connection it only shows an alert.
	 */
	public void parseQuery( final boolean isPreview){
		 if(!SharedPreferencesHelper.isOnline(con)){
	     	AlertMessage.showMessage(con, "Error", "no Internet");
			}else{
			final BusyDialog	busyNow = new BusyDialog(con,true);
			busyNow.show();
			Thread d = new Thread(new Runnable() {
				// Held by the runnable so the nested UI runnable can read what the worker set; it
				// stays empty if the request throws.
				String sentCardID = "";
				public void run() {
					try {

                        if( isPreview == true ) {
                            Log.d("test","isPreview is true");
                            response = HTTPHandler.previewCardFormImageFile();

                        }else{
                            Log.d("test","isPreview is false");
                            response = HTTPHandler.sendCardFormImageFile();

                        }
                        Log.d("test", "send data response============="+response);
                        // An ID already in CardHolderInfo is reused and this reply is not parsed,
                        // so after a preview a later send reuses the preview's ID as long as the
                        // holder still has it.
                        if( CardHolderInfo.getSendCardID().trim().equalsIgnoreCase("")){
                            sentCardID = CardSendParser.jsonParse(response);
                            CardHolderInfo.setSendCardID(sentCardID);
                        }else{
                            sentCardID = CardHolderInfo.getSendCardID();
                        }

					} catch (Exception e) {
						e.printStackTrace();
					}

					// Dismissing the dialog and starting activities must happen on the UI thread,
					// so the worker posts back here.
					runOnUiThread(new Runnable() {
						public void run() {
							if(busyNow !=null){
								busyNow.dismis();
							}
							Log.w("send data response", response);
                            // No card ID means the request failed or its reply could not be read.
                            if (sentCardID.trim().length() == 0) {
                                AlertMessage.showMessage(con, "Error", "Something went wrong");
                                return;
                            }
                            if(isPreview == true ) {
                                Log.d("test","isPreview true============="+sentCardID);
                                Intent intent = new Intent(con, PreviewCardActivity.class);
                                intent.putExtra("URL", AllURL.getPreviewURL(sentCardID));
                                intent.putExtra("type", "normal");
                                startActivity(intent);
                            }else{
                                Log.d("test","isPreview false==========="+sentCardID);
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

	/**
	 * In personalize mode the card at selectedCardIndex is taken from AllCardFront and its full
	 * details fetched in the background, so the title below first comes from the list entry and is
	 * replaced when the fetch returns. Otherwise one face is downloaded into the preview. Any
	 * exception becomes an alert.
	 */
	private void updateCardView()  {
		try {			
			if( AppConstant.isPersonalize() ){
			   selectedCard = AllCardFront.getCardinfo(selectedCardIndex);
                getIndividualcardData(selectedCard.getCardID());
            }else {
			   if(isFirstSide == true){
                   downloader.download(selectedCard.getCardFront(), imageViewPreview);
                   isFirstSide = false;
               }else {
                   downloader.download(selectedCard.getCardBack(), imageViewPreview);
                   isFirstSide = true;
               }
           }
           titleView.setText(selectedCard.getCardTitle());
		
		} catch (Exception e) {
			AlertMessage.showMessage(con, "Acme Error", "Something went wrong "+ e.getMessage());
		}
	}   



  /**
   * Fetches one card's JSON by ID on a worker thread, parses it into selectedCard, then shows its
   * front and title on the UI thread. Offline, it shows an alert and leaves the current card as it
   * is.
   */
  public void getIndividualcardData( final String cardID) {
        if (!SharedPreferencesHelper.isOnline(con)) {
            AlertMessage.showMessage(con, "Error", "No Internet");
        }
        else {
            final BusyDialog busyNow = new BusyDialog(con, true);
            busyNow.show();
            Thread d = new Thread(new Runnable() {
                public void run() {
                    try {
                        response = HTTPHandler.GetDataFromURL(AllURL.cardinfo(cardID));
                        Cardinfo info = SingleCardInfoParsing.connect(response);
                        // Assigned on the worker thread and read in the runOnUiThread block below.
                        // An empty reply gives null, and the list entry is kept.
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
                        public void run() {
                            if (busyNow != null) {
                                busyNow.dismis();
                            }

                            Log.d("test","selected card id  image data==================>"+selectedCard.getCardFront());
                            if (selectedCard != null) {
                                // The universal image loader singleton must be initialised before
                                // displayImage, so a default configuration is set up on first use.
                                com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
                                if (!imageLoader.isInited()) {
                                    imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(con));
                                }
                                imageLoader.displayImage(selectedCard.getCardFront(), imageViewPreview);

                                titleView.setText(selectedCard.getCardTitle());
                            }
                        }
                    });
                }
            });
            d.start();
        }

   }
	


	
	/**
	 * Fills the sender fields from the stored user JSON, read as an array whose first object holds
	 * UserFirstName, UserLastName and UserEmailAddress, and the address fields from MyAccountInfo.
	 * When old card data is being resent, recipient fields and message come from
	 * SingleSentCardInfo. A parse failure or missing key shows an alert and leaves the later
	 * fields unset.
	 */
	private void updateUserData(){
		try {
			JSONObject object = new JSONArray(PersistentUser.getUserData(this)).getJSONObject(0);
			Log.d("test","user data= ===========>"+object.getString("UserEmailAddress"));
			if( AppConstant.oldCardData == true ){
				nameview.setText(SingleSentCardInfo.getRecipientName());
				emailaddressview.setText(SingleSentCardInfo.getRecipientEmail());
				messageview.setText(""+SingleSentCardInfo.getMessage());
			}
			 
			sendernameview.setText(object.getString("UserFirstName")+" "+object.getString("UserLastName"));
			senderemailview.setText(object.getString("UserEmailAddress"));
			cityview.setText(MyAccountInfo.getUserCity());
			stateview.setText(MyAccountInfo.getUserState());
			zipview.setText(MyAccountInfo.getUserZip());
			streetaddressview.setText(MyAccountInfo.getUserStreet());
		
		} catch (Exception e) {
			Log.d("test", "exce=====" + e);
			AlertMessage.showMessage(con, "Acme Error", "Something went wrong");
		}
	}


	/**
	 * Both take a View so they can serve as layout onClick handlers; setBack just closes this
	 * screen.
	 */
	public void setBack(View v){
		finish();
	}
	public void setHome( View v){	
		StartHome.showHome(con);			
	}

	
	/**
	 * Shows the photo source dialog only when the stored storage-permission flag is true, since
	 * each source goes through a temp file.
	 */
	public void openCamera(View v){
        if( PersistentUser.isStoragePermission(this)){

            showDialog(DIALOG_PHOTO);
        }else {
            Toast.makeText(this,"Please enable external storage permission",Toast.LENGTH_SHORT).show();
        }
	}
	@Override
	protected Dialog onCreateDialog(int id) {
	Dialog currentDialog = null;
	CharSequence[] items = null;
	switch (id) {
	case DIALOG_PHOTO:
	    items = new CharSequence[]{"From Gallery.", "From Camera.","From Facebook."};
	    currentDialog = new AlertDialog.Builder(this)
	    .setTitle("Set new photo:")
	    .setItems(items, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int selectedItem) {
	            switch (selectedItem) {
	            case 0:
	            	
		            selectPhotoFromGallery();
	                break;
	            case 1:
	                capturePhotoByCamera();
	                
	                break;
	            
	            case 2:
	            	
	            		capturePhotoFromFacebook();
	            	
            	break;
	                
	            }
	        }
	    })
	    .create();
	    break;
	}
	return currentDialog;
	}

	   /**
	    * With the logged-on flag set it goes straight to the album picker; otherwise it starts
	    * Facebook login, and after a successful login the user picks Facebook again to reach the
	    * album.
	    */
	   protected void capturePhotoFromFacebook()  {
		   if(AppConstant.ISFACEBOOK_LOGGED_ON) {
				FacebookGetAccessToken();
				
			} else {
				AppConstant.ISFACEBOOK_LOGGED_ON = false;
				mFacebook.authorize(instance,permissions,-1,
						new FbLoginDialogListener());	
				
			}
	        
	  }  
	   
	   /**
	    * Login callbacks: success saves the session and looks up the user's name, and only that
	    * lookup sets the logged-on flag; an error or cancel clears it.
	    */
	   private final class FbLoginDialogListener implements Facebook.DialogListener {

		    @Override
		    public void onComplete(Bundle values) {
		        	
				SessionStore.save(mFacebook, con);
				CurrentFB.faceBook = mFacebook;

		    	getFbName();

		    }

		    @Override
		    public void onFacebookError(FacebookError error) {
		    	Toast.makeText(con, "Facebook connection failed", Toast.LENGTH_SHORT).show();
		    	AppConstant.ISFACEBOOK_LOGGED_ON = false;
		    }

		    @Override
		    public void onError(DialogError e) {
		    	Toast.makeText(con, "Facebook connection failed", Toast.LENGTH_SHORT).show();
		    	AppConstant.ISFACEBOOK_LOGGED_ON = false;

		    }

		    @Override
		    public void onCancel() {
		    	AppConstant.ISFACEBOOK_LOGGED_ON = false;
		    }
		}
	   /**
	    * Created on the main thread with the activity, so handleMessage runs there. what 0 carries
	    * the user's name in obj, saved as "No Name" when empty, and sets the logged-on flag; what
	    * 1 only toasts and leaves the flag as it was.
	    */
	   private final Handler mFbHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				
				pd.dismiss();
				if (msg.what == 0) {
				String username = (String) msg.obj;
				if (username.equals(""))
				username = "No Name";
				SessionStore.saveName(username, con);
				Toast.makeText(con,
				"Connected to Facebook" + " as "
				+ username, Toast.LENGTH_SHORT)
				.show();
				AppConstant.ISFACEBOOK_LOGGED_ON = true;
				} else
				Toast.makeText(con, "Connected to Facebook",
				Toast.LENGTH_SHORT).show();
			}

			};
			/**
			 * pd must exist before the thread starts because mFbHandler dismisses it. The worker
			 * requests the "me" object; what stays 1 with an empty name if the request or the JSON
			 * parse throws.
			 */
			private void getFbName() {
				
				pd = new ProgressDialog(con);
				pd.setMessage("Finalizing ...");
				pd.show();

				new Thread() {
				@Override
				public void run() {
				String name = "";
				int what = 1;
				try {
				String me = mFacebook.request("me");
				JSONObject jsono = (JSONObject) new JSONTokener(me).nextValue();
				name = jsono.getString("name");
				what = 0;
				} catch (Exception ex) {
				ex.printStackTrace();
				}
				mFbHandler.sendMessage(mFbHandler.obtainMessage(what, name));
				}
				}.start();
				}
			
			/**
			 * Clears the stored session first, then logs out on a worker thread; mHandler gets 0
			 * for success and 1 when logout threw.
			 */
			private void fbLogout() {
				pd = new ProgressDialog(con);
				pd.setMessage("Disconnecting from Facebook");
				pd.show();

				new Thread() {
				@Override
				public void run() {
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

				private final Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
				// Either result clears the logged-on flag; only the toast differs.
				pd.dismiss();
				if (msg.what == 1) {
				Toast.makeText(con, "Facebook logout failed", Toast.LENGTH_SHORT)
				.show();
				AppConstant.ISFACEBOOK_LOGGED_ON = false;
				}
				else
				{
					AppConstant.ISFACEBOOK_LOGGED_ON = false;
				Toast.makeText(con, "Disconnected from Facebook", Toast.LENGTH_SHORT)
				.show();
				}
				}

				};
				
				
				/**
				 * Guards against a dialog that was never created or is already closed.
				 */
				public void dismissLoadingProgress() {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
				}
				
				private ProgressDialog pd;
				private Facebook mFacebook;
				
				/**
				 * Dismisses the busy dialog shown for the authorize result, prepares mFileTemp for
				 * the 1111 result, and stores the session token in AppConstant before opening
				 * FacebookAlbumPhoto.
				 */
				private void FacebookGetAccessToken()
				{
					if(busyNow!=null)
					busyNow.dismis();
					initImageStorage();
					String access_token = mFacebook.getAccessToken();

					Log.w("access_token", ""+access_token);
					
					AppConstant.facebookAccessToken = access_token;
					Intent facebookintent = new Intent(con, FacebookAlbumPhoto.class);
					startActivityForResult(facebookintent, 1111);


				}
				
				/**
				 * Needs mFileTemp set by initImageStorage. Asks for a square 1:1 crop without
				 * scaling; the crop result is later decoded from mFileTemp rather than from the
				 * returned path.
				 */
				private void startCropImage() {
					Log.d("test","ur in crop function=======>"+mFileTemp);
					Intent intent = new Intent(this, CropImage.class);
					intent.putExtra("image-path", mFileTemp.getPath());
					intent.putExtra("scale", false);
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					
					startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
					}
				
				public void selectPhotoFromGallery() {

					initImageStorage();
					
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
					photoPickerIntent.setType("image/*");
					startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);

				}
				
				/**
				 * Chooses the external storage root when it is mounted, else the app's private
				 * files directory. The name is fixed, so each new photo overwrites the last temp
				 * file.
				 */
				private void initImageStorage() {
					try{
						String state = Environment.getExternalStorageState();
						if (Environment.MEDIA_MOUNTED.equals(state)) {
						mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
						} else {	
						mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
						}
					}catch(Exception e){
						Log.d("test","Exp===============gallry======>"+e);
					}

					Log.d("test","your in initImageStorage===============>"+mFileTemp);
				}
				
				/**
				 * The camera is told to write into mFileTemp only when external storage is
				 * mounted; otherwise EXTRA_OUTPUT is null. The result handler crops mFileTemp
				 * without reading the returned intent. A missing camera app is only logged.
				 */
				public void capturePhotoByCamera() {
					  initImageStorage();
						Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
						Uri mImageCaptureUri = null;
						try {
							String state = Environment.getExternalStorageState();
							if (Environment.MEDIA_MOUNTED.equals(state)) {
							mImageCaptureUri = Uri.fromFile(mFileTemp);
							}
							intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
							intent.putExtra("return-data", true);
							startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
						} catch (ActivityNotFoundException e) {
							Log.d("", "cannot take picture", e);
						}

				}
				
				/**
				 * Copies until read returns -1, writing only the bytes each read returned; a
				 * 2500-byte stream might go out as 1024, 1024 and 452. Neither stream is closed
				 * here.
				 */
				public static void copyStream(InputStream input, OutputStream output) throws IOException {
					byte[] buffer = new byte[1024];
					int bytesRead;
					while ((bytesRead = input.read(buffer)) != -1) {
					output.write(buffer, 0, bytesRead);
					}

				}
			@Override
			public  void onActivityResult(int requestCode, int resultCode, Intent data)
			{
			super.onActivityResult(requestCode, resultCode, data);
			    
			    Log.d("test", "Request code ==========>"+requestCode+"----"+resultCode);
			    switch (requestCode) {

			    // Copies the picked image into mFileTemp and then crops it; any failure along the
			    // way is only logged and no crop starts.
			    case REQUEST_CODE_GALLERY:
			    	Log.d("test", "ur in Request gallry activirty result");
			            if (resultCode != RESULT_OK)  return;
			            try {
			            	Log.d("test", "ur in Request gallry activirty result inside try======>"+mFileTemp);
			                InputStream inputStream = getContentResolver().openInputStream(data.getData());
			                
			                FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
			                copyStream(inputStream, fileOutputStream);
			                fileOutputStream.close();
			                inputStream.close();
			                startCropImage();
			            } catch (Exception e) {
			                Log.d("test", "Error while creating temp file************", e);
			            }
               break;

			    case REQUEST_CODE_TAKE_PICTURE:
			            if (resultCode != RESULT_OK) return;
			            startCropImage();
			        break;
			        
			    // The path extra is only checked for null; the cropped image is decoded from
			    // mFileTemp, shown, turned into photoFileData and a new imageStream, and the
			    // holder is reset because the photo changed.
			    case REQUEST_CODE_CROP_IMAGE:
			            if (resultCode != RESULT_OK) {
			                return;
			            }
			          final  String path = data.getStringExtra("image-path");
			            if (path == null) {
			                return;
			            }
			            
			            Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
			            BitmapDrawable ob = new BitmapDrawable(bitmap);
			            customImage.setImageDrawable(ob);
			            photoFileData =  BitmapUtils.convertToByte(bitmap);
                        imageStream = new ByteArrayInputStream(photoFileData);
                        resetCardSentID();

			        break;
			        
			    	case AUTHORIZE_ACTIVITY_RESULT_CODE:
						busyNow = new BusyDialog(con, true);
						busyNow.show();
						mFacebook.authorizeCallback(requestCode, resultCode, data);
						// no break: falls through to the contact pick handling
				case PICK:
					// Only the contact's ID is read from the returned URI before its email rows
					// are queried. Every row overwrites the fields, so a contact with two
					// addresses shows the last row's name and email, and a contact with none
					// leaves both fields unchanged.
					if (resultCode == Activity.RESULT_OK) {
						String id=data.getData().getLastPathSegment();
						Cursor emailCur = managedQuery(  ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						    	null,
						    	 ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
						    	 new String[] {id},
						    	null);
						while (emailCur.moveToNext()) {
						
							String name = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
							  String email = emailCur.getString(
					                    emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					                
							  if(name!=null){
							nameview.setText(name);
							  }
							  if(email!=null){
							emailaddressview.setText(email);
							  }
						}
					}
					break;

				// FacebookAlbumPhoto's choice is read from AppConstant.facebookimagebitmap. The
				// bitmap is shown and used at once, then written to mFileTemp and sent through the
				// crop screen, whose result replaces imageStream.
				case 1111:
						if(AppConstant.facebookimagebitmap==null)
						{
							AlertMessage.showMessage(con, "Status", "No image found");
						}
						else{
							customImage.setImageBitmap(AppConstant.facebookimagebitmap);
						photoFileData =  BitmapUtils.convertToByte(AppConstant.facebookimagebitmap);
               imageStream = new ByteArrayInputStream(photoFileData);
						resetCardSentID();
						        try {

						            FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
					                copyStream(imageStream, fileOutputStream);
					                fileOutputStream.close();
					                imageStream.close();
					                startCropImage();
						        } catch (Exception e) {
					            Log.e("", "Error while creating temp file", e);
					        }
						}

					break;
			    }		    
			  }

		/**
		 * Called whenever the selected card or the photo changes.
		 */
		private void resetCardSentID(){
            CardHolderInfo.resetInfo();
        }


	/**
	 * The stream and the holder are static, so they are cleared here to keep this screen's photo
	 * and details out of the next one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		imageStream=null;
        CardHolderInfo.resetInfo();
	}


    /**
     * Only asks when no rationale is due; if Android says a rationale should be shown it just
     * logs, so the stored flag stays false and openCamera keeps declining.
     */
    private void requestPermission(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Log.d("test","Camera permission");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches requestPermission. An empty result array, as when the request is
        // interrupted, counts as denied.
        switch (requestCode) {
            case 1:
                Log.d("test","external storage results**************");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PersistentUser.setIsPermissionStorage(this,true);
                } else {
                    PersistentUser.setIsPermissionStorage(this,false);
                }
                break;
        }
    }
}
