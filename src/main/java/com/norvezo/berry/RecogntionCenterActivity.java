/*
 * Menu of recognition actions, where each button opens another screen. Both card buttons start the
 * same SendCardGridActivity and first set the static AppConstant.cardType: 1 from setSendeCard and
 * 2 from setPrintedCard. The grid therefore depends on that shared value being set by whichever
 * button was pressed last.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.StartHome;

public class RecogntionCenterActivity extends Activity{

	private Context con;
	private TextView recognitioncenterview ;
	private TextView contactview ;

	private String response = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recogntioncenter);
		con=this;
		recognitioncenterview=(TextView)findViewById(R.id.recognitioncenterterryberryrecognitioncenter);
		contactview=(TextView)findViewById(R.id.recognitioncenterterryberrycontact);
		// Shows a short toast, then opens the mail intent.
		contactview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Toast.makeText(con, "this is contact", Toast.LENGTH_SHORT).show();
				AndroidUtils.sendMailIntent(con);
			}
		});
		
	}
	public void setBack(View v)
	{
		finish();
	}
	public void setHome(View v)
	{
		StartHome.showHome(con);
	}
	
	public void setSendNote(View v)
	{
		Intent next = new Intent(con,SendNoteActivity.class);
		startActivity(next);
	}
	
	public void setPrintedCard(View v)
	{
		// The type is set before startActivity so the value is in place when the grid screen
		// opens.
		AppConstant.cardType = 2;
		Intent next = new Intent(con,SendCardGridActivity.class);
		startActivity(next);
	}
	public void setSendeCard(View v)
	{
		AppConstant.cardType = 1;
		Intent next = new Intent(con,SendCardGridActivity.class);
		startActivity(next);
	}
	
	
	
}
