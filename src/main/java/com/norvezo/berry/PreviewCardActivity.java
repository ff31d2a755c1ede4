/*
 * Shows a card preview page in a WebView by loading the "URL" extra, and lets the user send the
 * card from it. The "type" extra decides the controls. An empty type hides the action bar, and
 * "printed" offers a one-credit send through the open SendPrintedCardActivity. Any other value
 * offers a free eCard send through SendeCardActivity. Either send closes the preview afterwards,
 * and a busy dialog owned by the WebView client covers each page load.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.StartHome;

public class PreviewCardActivity extends Activity {

    private Context con;
    private TextView aboutterryberryview;
    private TextView contactview;
    private WebView web;
    private String response = "";
    RelativeLayout actionButtonView;
    String type = "";
    private Button previewSendCardButton = null;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aboutterryberry);
        // Must be set before parseQuery runs, because MyWebViewClient builds its BusyDialog from
        // con when it is constructed.
        con = this;

        url = getIntent().getStringExtra("URL");
        type = getIntent().getStringExtra("type");
        Log.d("test", "Preview URL is" + url);
        aboutterryberryview = (TextView) findViewById(R.id.aboutterryberryAboutTerryberry);
        aboutterryberryview.setText("Preview Card");

        actionButtonView = (RelativeLayout) findViewById(R.id.actionbuttonview);
        // An empty type means preview only, so the send controls are hidden; "printed" or any
        // other value shows them.
        if (type.equalsIgnoreCase("")) {
            actionButtonView.setVisibility(View.GONE);
        } else {
            actionButtonView.setVisibility(View.VISIBLE);

        }

        previewSendCardButton = (Button) findViewById(R.id.previewsendcardbutton);
         if (type.equalsIgnoreCase("printed")) {
             previewSendCardButton.setText("Send For 1 Credit");
         }
         else{
             previewSendCardButton.setText("Send Free eCard");
         }

        previewSendCardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (type.equalsIgnoreCase("printed")) {
                    // getInstance may return null when that send screen is gone. In that case
                    // nothing is sent, but the preview still closes.
                    if (SendPrintedCardActivity.getInstance() != null) {
                        SendPrintedCardActivity.getInstance().validateAndOpenActivity(v);

                    }
                } else {
                    if (SendeCardActivity.getInstance() != null) {
                        SendeCardActivity.getInstance().validateAndOpenActivity(false);
                    }

                }
                // Runs whether or not a send screen was found, returning to whatever is beneath
                // the preview.
                PreviewCardActivity.this.finish();
            }
        });
        contactview = (TextView) findViewById(R.id.mytestcontactview);
        contactview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                AndroidUtils.sendMailIntent(con);

            }
        });

        parseQuery();
    }

    public void parseQuery() {

        web = (WebView) findViewById(R.id.aboutterryberrywebview);
        web.setBackgroundColor(Color.parseColor("#00000000"));
        // Scripts may run but may not open windows, and multiple windows are off, so content stays
        // in this single view.
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        web.getSettings().setSupportMultipleWindows(false);
        web.getSettings().setSupportZoom(true);
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(true);
        web.setHorizontalScrollBarEnabled(false);
        web.getSettings().setUserAgentString("silly_that_i_have_to_do_this");
        // Attached before loadUrl so the first load already shows and hides the busy dialog.
        web.setWebViewClient(new MyWebViewClient());
        web.loadUrl(url);

    }

    public void setBack(View v) {
        finish();
    }

    public void setHome(View v) {
        StartHome.showHome(con);
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * One dialog per client, created from con. It is shown on every page start and dismissed
         * on every page finish, including pages reached through links.
         */
        BusyDialog busyNow = new BusyDialog(con, true);

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("web status", "onPageFinished");
            busyNow.dismis();
            web.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("web status", "onPageStarted");

            busyNow.show();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("clicked data is ", url);
            view.loadUrl(url);
            return true;
        }

    }

}
