/*
 * Runs a single GET to the server's updatechannel.php off the main thread. The query carries the
 * channel id held by ModelTerryBerry, the stored user id and AppConstant.deviceToken. The caller's
 * Handler then receives the outcome as msg.obj, from the main thread.
 */
package com.norvezo.berry;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.BaseURL;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.PersistentUser;
import com.norvezo.berry.utils.UrlUtils;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Sends the push channel id with the saved user id and device token. It then posts the reply's
 * JSONObject, or {"Success":"0"} on any failure, to the given handler.
 */
public class ThreadUpdateChannelId extends AsyncTask<Object, Object, Object> {

	private Context mContext;
	private Handler mHandler;

	public ThreadUpdateChannelId(Context context, Handler handler) {
		this.mContext = context;
		mHandler = handler;
	}

	@Override
	protected Object doInBackground(Object... params) {
		String channelId = ModelTerryBerry.getInstance().getmChannelID();
		// Each query value is percent-encoded by UrlUtils, so '&' or '=' inside an id cannot start
		// another parameter; a null channel id is sent as an empty ChannelID.
		String getUrl = BaseURL.HTTP + "updatechannel.php?UserID=" + UrlUtils.encode(PersistentUser.igetUserId(mContext))
				+ "&UDID=" + UrlUtils.encode(AppConstant.deviceToken)
				+ "&ChannelID=" + UrlUtils.encode(channelId == null ? "" : channelId);
		Log.d("test", "Url update channel id =============>" + getUrl);
		try {
			return new JSONObject(HTTPHandler.GetDataFromURL(getUrl));
		} catch (Exception e) {
			Log.d("test", "update channel id failed: " + e);
		}
		// Built from a one-entry map, so the fallback has the same Success key that callers read
		// from a real reply, here holding the string "0".
		return new JSONObject(Collections.singletonMap("Success", "0"));
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// doInBackground returns a JSONObject on every path, so msg.obj is never null here.
		Message msg = new Message();
		msg.obj = result;
		mHandler.sendMessage(msg);
	}
}
