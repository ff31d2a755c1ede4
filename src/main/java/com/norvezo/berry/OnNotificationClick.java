/*
 * Shows a dialog for a tapped notification and routes the user onward from it. The launching
 * intent's "GenricID" extra picks the branch and "NotificatioText" supplies the message. For id 1,
 * Ok reopens MainActivity when "IsBackground" is 1. For id 0, Ok leads to card sending, or to
 * login first when no user is logged in. Every dialog button and every cancel ends by finishing
 * this activity, so it does not stay on the back stack behind the screen it opens.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.PersistentUser;

public class OnNotificationClick extends Activity {

    private Intent intent;
    public static final String ACTION_GET_NOTIFICATION = "ACTION_GET_NOTIFICATION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this comes right after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Log.d("test", "Onclick");
        if (getIntent() != null) {
            Log.d("test", "DAta======" + getIntent().getStringExtra("NotificatioText"));
            intent = getIntent();

            if (intent != null) {
                // Kept final so the Ok listener below can read it. A missing extra gives -1, which
                // behaves like any value other than 1.
                final int isBackground = intent.getIntExtra("IsBackground", -1);
                // A missing extra gives -1, which matches neither branch below, so no dialog is
                // built.
                int genricId = intent.getIntExtra("GenricID", -1);
                Log.d("test", " i value in Onclicl activity==============>" + genricId);
                if (genricId == 1) {
                    new AlertDialog.Builder(OnNotificationClick.this).setTitle(
                            "Appreciate someone today -  send an e-card!")
                            .setMessage(intent.getStringExtra("NotificatioText"))
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // With IsBackground 1, MainActivity is started with
                                    // FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above
                                    // an existing MainActivity in the task. Any other value just
                                    // closes this screen.
                                    if (isBackground == 1) {
                                        Intent i = new Intent(OnNotificationClick.this,
                                                MainActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        finish();
                                    }
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }

                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // No content view is set, so once the dialog is gone this activity has
                            // nothing left to show and is finished.
                            finish();
                        }

                    }).setIcon(R.drawable.ic_launcher).show();
                } else if (genricId == 0) {
                    // Same title and message as the id 1 dialog; only the Ok action differs.
                    new AlertDialog.Builder(OnNotificationClick.this).setTitle(
                            "Appreciate someone today -  send an e-card!")
                            .setMessage(intent.getStringExtra("NotificatioText"))
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Log.d("test", "is user logged iN=============>"
                                            + PersistentUser.isLogged(OnNotificationClick.this));
                                    // Login state decides the target: a logged-in user goes
                                    // straight to card selection, anyone else to the login or
                                    // register screen.
                                    if (PersistentUser.isLogged(OnNotificationClick.this)) {

                                        // Set before the grid opens. In
                                        // PrintedConfirmationActivity.UpdateView, any value other
                                        // than 2 shows the email and hides the postal address.
                                        AppConstant.cardType = 1;
                                        Intent i = new Intent(OnNotificationClick.this,
                                                SendCardGridActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        Intent i = new Intent(OnNotificationClick.this,
                                                LoginRegisterActivity.class);
                                        // Marks the login screen's intent with the SendCard flow
                                        // it was entered from.
                                        i.putExtra("Flow", "SendCard");
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        finish();
                                    }
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }

                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }

                    }).setIcon(R.drawable.ic_launcher).show();
                }
            }
        }
    }

    /**
     * Back is swallowed here; while a dialog shows, Back or a touch outside cancels it and closes
     * this screen as Cancel does.
     */
    @Override
    public void onBackPressed() {
        // do not do any operation
    }

}
