// Stand-in for Urban Airship's PushMessage (SDK not served): read-only view of a push's extras Bundle.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

	private final Bundle pushBundle;

	public PushMessage(Bundle pushBundle) {
		this.pushBundle = pushBundle;
	}

	public String getAlert() {
		return pushBundle.getString("com.urbanairship.push.ALERT");
	}

	public Bundle getPushBundle() {
		return pushBundle;
	}

	public String getMetadata() {
		return pushBundle.getString("com.urbanairship.metadata");
	}

	public String getStylePayload() {
		return pushBundle.getString("com.urbanairship.style");
	}

	public String getWearablePayload() {
		return pushBundle.getString("com.urbanairship.wearable");
	}

	public String getInteractiveActionsPayload() {
		return pushBundle.getString("com.urbanairship.interactive_actions");
	}

	public String getPublicNotificationPayload() {
		return pushBundle.getString("com.urbanairship.public_notification");
	}
}
