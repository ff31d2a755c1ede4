// Stand-in for Urban Airship's AirshipReceiver (SDK not served): turns the stand-in's push
// broadcasts into the callbacks receiver.IntentReceiver overrides.
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.push.PushMessage;

public abstract class AirshipReceiver extends BroadcastReceiver {

	private static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
	private static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
	private static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
	private static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";
	private static final String EXTRA_CHANNEL_ID = "channel_id";
	private static final String EXTRA_BUTTON_ID = "button_id";
	private static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
		NotificationInfo info = new NotificationInfo(new PushMessage(extras), extras.getInt(EXTRA_NOTIFICATION_ID, -1));
		if (ACTION_CHANNEL_UPDATED.equals(action)) {
			String channelId = intent.getStringExtra(EXTRA_CHANNEL_ID);
			if (channelId == null || channelId.length() == 0)
				onChannelRegistrationFailed(context);
			else
				onChannelRegistrationSucceeded(context, channelId);
		} else if (ACTION_PUSH_RECEIVED.equals(action)) {
			// The SDK passes true here when it has posted a notification and calls
			// onNotificationPosted only then; this stub always passes false, yet calls
			// onNotificationPosted for every push.
			onPushReceived(context, info.getMessage(), false);
			onNotificationPosted(context, info);
		} else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
			String buttonId = intent.getStringExtra(EXTRA_BUTTON_ID);
			if (buttonId == null)
				onNotificationOpened(context, info);
			else
				onNotificationOpened(context, info, new ActionButtonInfo(buttonId));
		} else if (ACTION_NOTIFICATION_DISMISSED.equals(action)) {
			onNotificationDismissed(context, info);
		}
	}

	protected void onChannelRegistrationSucceeded(Context context, String channelId) {
	}

	protected void onChannelRegistrationFailed(Context context) {
	}

	protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
	}

	protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
	}

	protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
		return false;
	}

	protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo actionButtonInfo) {
		return false;
	}

	protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
	}

	public static class NotificationInfo {
		private final PushMessage message;
		private final int notificationId;

		NotificationInfo(PushMessage message, int notificationId) {
			this.message = message;
			this.notificationId = notificationId;
		}

		public PushMessage getMessage() {
			return message;
		}

		public int getNotificationId() {
			return notificationId;
		}
	}

	public static class ActionButtonInfo {
		private final String buttonId;

		ActionButtonInfo(String buttonId) {
			this.buttonId = buttonId;
		}

		public String getButtonId() {
			return buttonId;
		}
	}
}
