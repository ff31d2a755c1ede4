// Stand-in for the Facebook SDK sample's FriendsList: lists the friends in the Graph reply of extra
// "API_RESPONSE" and leaves the picked one in Util.FriendID / Util.FriendName.
package com.norvezo.berry.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FriendsList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.FriendID = -1;
		final List<String> ids = new ArrayList<String>();
		final List<String> names = new ArrayList<String>();
		try {
			JSONArray data = new JSONObject(getIntent().getStringExtra("API_RESPONSE")).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject friend = data.getJSONObject(i);
				ids.add(friend.getString("id"));
				names.add(friend.optString("name"));
			}
		} catch (JSONException e) {
			Log.e("FriendsList", "bad friends response", e);
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Util.FriendID = Long.parseLong(ids.get(position));
				Util.FriendName = names.get(position);
				setResult(RESULT_OK);
				finish();
			}
		});
		setContentView(list);
	}
}
