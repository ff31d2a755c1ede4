// Stand-in for the app's copy of the old Facebook Android SDK facade: a local sign-in and plain
// HTTP calls to the Graph stand-in at BaseURL.GRAPH.
package com.norvezo.berry.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norvezo.berry.utils.BaseURL;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Facebook {

	private String accessToken;
	private long accessExpires;

	/**
	 * The appId is ignored here, while the SDK's constructor throws on a null one.
	 */
	public Facebook(String appId) {
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * No login dialog or single sign-on: a local token that never expires is set, and onComplete
	 * runs at once on the caller's thread.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		setAccessToken("local-" + System.currentTimeMillis());
		setAccessExpires(0);
		listener.onComplete(new Bundle());
	}

	/**
	 * Empty in this stub, while the SDK finishes a single sign-on result here.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String request(String graphPath) throws IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	String request(String graphPath, Bundle params, String httpMethod) throws IOException {
		params = new Bundle(params);
		if (accessToken != null)
			params.putString("access_token", accessToken);
		String form = encode(params);
		boolean post = "POST".equals(httpMethod);
		HttpURLConnection conn = (HttpURLConnection) new URL(BaseURL.GRAPH + graphPath + (post ? "" : "?" + form)).openConnection();
		try {
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;)
				body.write(buf, 0, n);
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static String encode(Bundle params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String key : params.keySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * Only clears the token, whereas the SDK also asks the server to expire the session and
	 * returns that reply.
	 */
	public String logout(Context context) {
		setAccessToken(null);
		setAccessExpires(0);
		return "true";
	}

	public void dialog(Context context, String action, Bundle parameters, final DialogListener listener) {
		// No dialog is shown: stream.publish posts straight to the feed, and any other action
		// returns without calling the listener.
		if (!"stream.publish".equals(action))
			return;
		final Bundle params = new Bundle(parameters);
		final String to = params.containsKey("to") ? params.getString("to") : "me";
		params.remove("to");
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String postId = null;
				String error = null;
				try {
					postId = new JSONObject(request(to + "/feed", params, "POST")).optString("id");
				} catch (Exception e) {
					error = String.valueOf(e);
				}
				if (listener == null)
					return;
				final String id = postId;
				final String message = error;
				main.post(new Runnable() {
					public void run() {
						if (message != null) {
							listener.onError(new DialogError(message));
						} else {
							Bundle values = new Bundle();
							values.putString("post_id", id);
							listener.onComplete(values);
						}
					}
				});
			}
		}.start();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public static interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
