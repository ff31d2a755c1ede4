/*
 * Logs the current user out on the server as an AsyncTask. A busy dialog shows before the request.
 * doInBackground sends a GET to logout.php with the stored user id and AppConstant.deviceToken as
 * UDID, then parses the body as a JSON array. onPostExecute dismisses the dialog and posts the
 * result to the handler given at construction.
 */
package com.norvezo.berry;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.BaseURL;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.PersistentUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class ThreadLogout extends AsyncTask<Object, Object, Object> {

	private BusyDialog busyDialog;
	private Context mContext;
	private Handler mHandler;

	public ThreadLogout(Context context, Handler handler) {
		this.mContext = context;
		mHandler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		busyDialog = new BusyDialog(mContext, true);
		busyDialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {

		JSONArray result = null;
		String getUrl = BaseURL.HTTP + "logout.php?UserID="
				+ PersistentUser.igetUserId(mContext)
				+ "&UDID="
				+ AppConstant.deviceToken;
		Log.d("test", "Url Logout =============>" + getUrl);
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(getUrl);
			HttpResponse response = httpclient.execute(httpget);

			InputStream inputStream = response.getEntity().getContent();

			String resposne = "";

			if (inputStream != null)
				resposne = convertInputStreamToString(inputStream);

			Log.d("test", "resposne of logout======>" + resposne);
			result = new JSONArray(resposne.toString());

		} catch (Exception e) {
			Log.d("InputStream", "" + e);
		}

		return result;

	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (busyDialog != null) {
			busyDialog.dismis();
		}

		// The handler receives a message whose obj is the JSONArray or null; what keeps its
		// default of 0.
		Message msg = new Message();
		msg.obj = result;
		mHandler.sendMessage(msg);

	}

	/**
	 * Joins the lines without separators, so line breaks in the body are dropped; for example, the
	 * lines "[1," and "2]" become "[1,2]".
	 */
	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;

	}

}
