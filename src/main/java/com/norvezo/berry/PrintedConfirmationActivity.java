/*
 * Shows the final confirmation for a card and performs the send. On creation it asks the server
 * for the card's confirm info, then fills the screen from CardHolderInfo, the static holder of the
 * card in progress. The confirm action then calls the confirm-and-send URL for the same card id
 * and user id. Both requests run on worker threads, share the response field and touch views only
 * through runOnUiThread. A new card, going home or a successful send all clear CardHolderInfo; the
 * new-card and send paths also finish any open SendeCardActivity and SendPrintedCardActivity.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvezo.berry.download.ImageLoader;
import com.norvezo.berry.holder.CardHolderInfo;
import com.norvezo.berry.parser.CardConfirmInfoParser;
import com.norvezo.berry.parser.StatusParser;
import com.norvezo.berry.utils.AlertMessage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.PersistentUser;
import com.norvezo.berry.utils.SharedPreferencesHelper;
import com.norvezo.berry.utils.StartHome;

import org.json.JSONArray;

public class PrintedConfirmationActivity extends Activity {

    private Context con;
    private TextView contactview;
    private TextView emailview;
    private TextView Confirmationview;
    private TextView guiview;
    private TextView immediatelyview;
    private TextView addressesview;
    private ImageView photoview;
    private ImageView phototwoview;
    private Button editcardview;
    private Button newcardview;
    private Button confirmsendview;
    private TextView thanksforgoingview;
    private TextView senderName;
    private TextView receipientAddress;
    private TextView emailLabel;
    private TextView receipientAddressTitle;

    /**
     * Written by both worker threads and read back on the UI thread. Holds the text "null" until
     * the first reply arrives.
     */
    private String response = "null";
    ImageLoader downloader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.confirmation);
        con = this;
        downloader = new ImageLoader(con);
        confirmsendview = (Button) findViewById(R.id.confirmationterryverryconfirmsend);

        receipientAddressTitle=(TextView) findViewById(R.id.confirmrecipientaddresstitle);
        receipientAddress=(TextView) findViewById(R.id.confirmrecipientaddress);
        emailLabel=(TextView)findViewById(R.id.recipientemaillabel);

        editcardview = (Button) findViewById(R.id.confirmationterryverryconeditcard);
        newcardview = (Button) findViewById(R.id.confirmationterryverrynewcard);
        photoview = (ImageView) findViewById(R.id.confirmationterryverryphoto);
        phototwoview = (ImageView) findViewById(R.id.confirmationterryverryphototwo);
        Confirmationview = (TextView) findViewById(R.id.confirmationterryverryConfirmation);
        contactview = (TextView) findViewById(R.id.confirmationterryverrycontact);
        contactview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Toast.makeText(con, "this is contact", Toast.LENGTH_SHORT).show();
                AndroidUtils.sendMailIntent(con);
            }
        });

        guiview = (TextView) findViewById(R.id.confirmationterryverrygui);
        emailview = (TextView) findViewById(R.id.confirmationterryverryemail);
        thanksforgoingview = (TextView) findViewById(R.id.confirmationterryverrythanksforgoing);
        senderName = (TextView) findViewById(R.id.confirmationterryverrynamebiplob);
        immediatelyview = (TextView) findViewById(R.id.confirmationterryverryimmediately);
        addressesview = (TextView) findViewById(R.id.confirmationterryverryaddresses);

        // Called last, so every view field is assigned before UpdateView can run.
        getExpectedDate();

    }

    /**
     * Runs on the UI thread once the confirm-info request ends, whether it succeeded or not, so it
     * shows whatever CardHolderInfo holds at that moment.
     */
    private void UpdateView() {
        // Card type 2 builds the address as street, newline, then "city,state zip" (for example "1
        // Main St\nSpringfield,IL 62701") and hides the email row. Any other type hides the
        // address and its title instead.
        if(AppConstant.cardType==2){
            // for printed card
            receipientAddress.setText(CardHolderInfo.getRecepientStreet()+"\n"+CardHolderInfo.getRecepientCity()+","+CardHolderInfo.getRecepientState()+" "+CardHolderInfo.getRecepientZip());
            emailview.setVisibility(View.GONE);
            emailLabel.setVisibility(View.GONE);

        }
        else{
            receipientAddress.setVisibility(View.GONE);
            receipientAddressTitle.setVisibility(View.GONE);

        }
        guiview.setText(CardHolderInfo.getRecepientName());
        emailview.setText(CardHolderInfo.getRecepientEmail());
        thanksforgoingview.setText(CardHolderInfo.getMessage());
        senderName.setText(CardHolderInfo.getSendername());
        // Any exception from starting an image download is dropped, so a bad front or back image
        // leaves only that view unfilled while the rest of the screen still updates.
        try {
            downloader.download(CardHolderInfo.getCardFront(), photoview);
        } catch (Exception e) {
        }
        try {
            downloader.download(CardHolderInfo.getCardback(), phototwoview);
        } catch (Exception e) {
        }
        // Both null and the literal text "null" mean no date, shown as "Immediately". A real date
        // is shown with a leading space.
        if (CardHolderInfo.getExpectedDate() != null
                && !CardHolderInfo.getExpectedDate().equalsIgnoreCase("null")) {
            immediatelyview.setText(" " + CardHolderInfo.getExpectedDate());
        } else {
            immediatelyview.setText("Immediately");
        }

    }

    public void setBack(View v) {
        finish();
    }

    /**
     * Yes resets the card and closes both send screens and this one. No leaves everything as it
     * is, since the dialog closes on any button.
     */
    public void makeNewCard(View v) {
        createDialog(con, "Confirmation",
                "All changes made to this card will be lost, do you wish to proceed with a new card?","Yes","No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CardHolderInfo.resetInfo();
                dialog.dismiss();
                if (SendeCardActivity.getInstance() != null) {
                    SendeCardActivity.getInstance().finish();
                }
                if (SendPrintedCardActivity.getInstance() != null) {
                    SendPrintedCardActivity.getInstance().finish();
                }
                finish();// finish from confirmation ac
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    }

    /**
     * Builds the dialog but does not show it, so callers call show on the result. The title and
     * message are passed as plain text.
     */
    public static Dialog createDialog(Context context, String titleId, String messageId,String buttonText1,String buttonText2,
            DialogInterface.OnClickListener positiveButtonListener,
            DialogInterface.OnClickListener negativeButtonListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleId);
        builder.setMessage(messageId);
        builder.setPositiveButton(buttonText1, positiveButtonListener);
        builder.setNegativeButton(buttonText2, negativeButtonListener);
        return builder.create();
    }
    /**
     * Yes clears the card and opens home through StartHome. Unlike makeNewCard, it finishes none
     * of the send screens itself.
     */
    public void setHome(View v){


        createDialog(con, "Confirmation",
                "All changes made to this card will be lost, do you wish to proceed with a new card?","Yes","No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CardHolderInfo.resetInfo();
                dialog.dismiss();
                StartHome.showHome(con);
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Takes a View so it can serve as a click handler, and delegates to parseQuery.
     */
    public void sendFinally(View v) {
        parseQuery();
    }

    /**
     * Confirms and sends the card on a worker thread. When the server answers, its status message
     * is toasted, the card info is cleared and the send screens close. When the request fails or
     * the reply can't be read, an error is shown and the card stays for another try.
     */
    public void parseQuery() {
        // When offline, only an error is shown. Nothing is sent and the card stays.
        if (!SharedPreferencesHelper.isOnline(con)) {
            AlertMessage.showMessage(con, "Error", "no Internet");

        } else {
            final BusyDialog busyNow = new BusyDialog(con, true);
            busyNow.show();

            // Network work stays off the main thread, where Android refuses network calls. The
            // result comes back through runOnUiThread.
            Thread d = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        response = HTTPHandler.GetDataFromURL(AllURL.confirmAndSend(CardHolderInfo
                                .getSendCardID(), PersistentUser.igetUserId(PrintedConfirmationActivity.this)));
                        // A reply that is no JSON status counts as a failed request.
                        new JSONArray(response).getJSONObject(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Cleared, so no earlier reply (the confirm info) is read as this one's status.
                        response = "";
                    }
                    Log.d("test", "response confirm and send =============>" + response);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (busyNow != null) {
                                busyNow.dismis();
                            }
                            Log.w("Blocked list user respnse", response);
                            // An empty response is the failure marker set on the worker thread.
                            // Returning here keeps CardHolderInfo and the send screens for another
                            // try.
                            if (response.length() == 0) {
                                AlertMessage.showMessage(con, "Error", "Something went wrong");
                                return;
                            }
                            Toast.makeText(con, StatusParser.getMessage(response),
                                    Toast.LENGTH_SHORT).show();

                            // Cleared before the screens close, so the next card starts empty.
                            CardHolderInfo.resetInfo();
                            if (SendeCardActivity.getInstance() != null) {
                                SendeCardActivity.getInstance().finish();
                            }
                            if (SendPrintedCardActivity.getInstance() != null) {
                                SendPrintedCardActivity.getInstance().finish();
                            }
                            finish();// finish from confirmation ac
                        }
                    });

                }
            });
            d.start();
        }
    }

    /**
     * Fetches the confirm info for the card's send id and the stored user id, then hands the reply
     * to CardConfirmInfoParser before the view is filled.
     */
    public void getExpectedDate() {
        // When offline, UpdateView never runs, so the screen keeps its layout defaults.
        if (!SharedPreferencesHelper.isOnline(con)) {
            AlertMessage.showMessage(con, "Error", "no Internet");

        } else {
            final BusyDialog busyNow = new BusyDialog(con, true);
            busyNow.show();

            Thread d = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("test", "get expected dtae");
                        response = HTTPHandler.GetDataFromURL(AllURL.cardConfirmInfo(CardHolderInfo
                                .getSendCardID(), PersistentUser.igetUserId(PrintedConfirmationActivity.this)));
                        CardConfirmInfoParser.jsonParse(response);
                    } catch (Exception e) {
                        // Failures are only logged; UpdateView still runs below with whatever
                        // CardHolderInfo already holds.
                        e.printStackTrace();
                    }
                    Log.d("test", "response of expected Date=====>" + response);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (busyNow != null) {
                                busyNow.dismis();
                            }
                            // Runs after the busy dialog is dismissed, on the UI thread, where
                            // views may be changed.
                            UpdateView();
                        }
                    });

                }
            });
            d.start();
        }
    }
}
