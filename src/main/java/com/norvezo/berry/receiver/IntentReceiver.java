/*
 * Handles the Urban Airship push callbacks for the app. A successful channel registration stores
 * the channel ID in the ModelTerryBerry singleton. Each received push is turned into the app's own
 * notification, whose tap opens OnNotificationClick with the alert text, the numeric "generic"
 * code and a flag telling whether the app was in the background. Separately, each notification the
 * SDK reports as posted is cancelled by its ID. The open callbacks only log and report the open as
 * handled.
 */
package com.norvezo.berry.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.norvezo.berry.ModelTerryBerry;
import com.norvezo.berry.OnNotificationClick;
import com.norvezo.berry.R;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

import java.util.List;

public class IntentReceiver extends AirshipReceiver {

    private static final String TAG = "test";

    @Override
    protected void onChannelRegistrationSucceeded(Context context, String channelId) {
        Log.i(TAG, "Channel registration updated. Channel Id:" + channelId + ".");
        ModelTerryBerry.getInstance().setmChannelID(channelId);
    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {
        Log.i(TAG, "Channel registration failed.");
    }

    @Override
    protected void onPushReceived(@NonNull Context context, @NonNull PushMessage message, boolean notificationPosted) {
        Log.i(TAG, "Received push message. Alert: " + message.getAlert() + ". posted notification: " + notificationPosted);
        Log.d(TAG, "data========>" + message.getPushBundle() + "--" + message.getMetadata() + "--" + message.getStylePayload() + "--" + message.getWearablePayload() + "--" + message.getInteractiveActionsPayload()
                + "+--" + message.getPublicNotificationPayload());
        Bundle bundle = message.getPushBundle();
        // A missing "generic" key gives the default "0", so genricId is 0. A value that is not a
        // plain integer, such as "abc", makes parseInt throw NumberFormatException and ends this
        // callback.
        int genricId = Integer.parseInt(bundle.getString("generic", "0"));
        Log.d(TAG, "genric code =======>" + genricId);
        Log.d(TAG, "genric value==>" + genricId);
        // Sent to the opened screen as an int: 1 when isAppIsInBackground reports background, 0
        // otherwise.
        int isBackground = 0;
        if (isAppIsInBackground(context)) {
            Log.d(TAG, "is app in Background");
            isBackground = 1;
        } else {
            isBackground = 0;
            Log.d(TAG, "is app in Foreground");
        }
        Intent intent = new Intent(context, OnNotificationClick.class);
        intent.putExtra("NotificationId", "1");
        intent.putExtra("NotificatioText", message.getAlert());
        intent.putExtra("GenricID", genricId);
        intent.putExtra("IsBackground", isBackground);
        // The request code is the current time in milliseconds truncated to its low 32 bits, so
        // pushes arriving at different milliseconds get separate PendingIntents.
        // FLAG_UPDATE_CURRENT refreshes the extras if a code ever repeats.
        PendingIntent pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification n = new NotificationCompat.Builder(context)
                .setTicker("Brightleaf")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Brightleaf")
                .setContentText(message.getAlert())
                .setContentIntent(pIntent).setAutoCancel(true).build();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 0 means each new push replaces the notification shown for the previous one
        // instead of stacking.
        notificationManager.notify(0, n);
    }

    @Override
    protected void onNotificationPosted(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        Log.i(TAG, "Notification posted. Alert: " + notificationInfo.getMessage().getAlert() + ". NotificationId: "
                + notificationInfo.getNotificationId());
        // Remove the notification by retrieving the notification manager and using the ID
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling by the reported ID removes the SDK's own copy of the notification. The one
        // built in onPushReceived stays.
        manager.cancel(notificationInfo.getNotificationId());

    }

    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        Log.i(TAG, "Notification opened. Alert: " + notificationInfo.getMessage().getAlert() + ". NotificationId: " + notificationInfo.getNotificationId());
        // Returning true tells Airship the open has been handled, so it does not auto-launch the
        // launcher activity.
        return true;
    }

    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo, @NonNull ActionButtonInfo actionButtonInfo) {
        Log.i(TAG, "Notification action button opened. Button ID: " + actionButtonInfo.getButtonId() + ". NotificationId: " +
                notificationInfo.getNotificationId());
        return true;
    }


    @Override
    protected void onNotificationDismissed(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        Log.i(TAG, "Notification dismissed. Alert: " + notificationInfo.getMessage().getAlert() + ". Notification ID: "
                + notificationInfo.getNotificationId());
    }

    /**
     * Starts from true and clears it only when this package is found in the foreground. Any
     * exception leaves the result as background, for example a null process list or an empty task
     * list.
     */
    private static boolean isAppIsInBackground(Context context) {
        Log.d(TAG, "check back or fore");
        boolean isInBackground = true;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // KITKAT_WATCH is API 20, so this branch covers API 21 and above. There, each process
            // with IMPORTANCE_FOREGROUND is checked for this package name.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                Log.d(TAG, "if loop");
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : processInfo.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isInBackground = false;
                            }
                        }
                    }
                }
            } else {
                // On older versions only the top activity of the most recent task is compared.
                // get(0) on an empty list throws and is caught below.
                ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
                if (componentInfo.getPackageName().equals(context.getPackageName())) {
                    isInBackground = false;
                }
                Log.d(TAG, "else loop");
            }
        } catch (Exception e) {
            Log.d(TAG, "exception=======>" + e);
        }

        return isInBackground;
    }

}
