/*
 * Handles the forgot-password screen: it checks that an email or a phone number was entered,
 * checks the email's format when one is given, and then sends both values to the server on a
 * worker thread. onCreate wires up the submit and contact views. parseQuery makes the request and
 * shows the server's status message in an alert on the UI thread.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvezo.berry.parser.StatusParser;
import com.norvezo.berry.utils.AlertMessage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.SharedPreferencesHelper;
import com.norvezo.berry.utils.StartHome;
import com.norvezo.berry.utils.WebUtil;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;

public class ForgetPasswordActivity extends Activity {
	
	private TextView forgotpasswordview;
	private TextView followingview;
	private TextView passwordview;
	private TextView contactview;
	private EditText emailaddressview;
	private EditText phoneview;
	private Button submitview;
	private Context con;
    /**
     * Written on parseQuery's worker thread and read afterwards by the UI runnable it posts.
     */
    private String response="";
	/**
	 * Its window token is used by hideKeyBoard to close the soft keyboard.
	 */
	private RelativeLayout layout=null;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgotpassword);
		con=this;
		layout=(RelativeLayout)findViewById(R.id.myrelativeid);
			submitview=(Button)findViewById(R.id.forgotpasswordterryberrysubmit);
			// The listener reads emailaddressview and phoneview, which are assigned further down;
			// this works because clicks can only arrive after onCreate has returned.
			submitview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// With both fields empty the user is asked for one. If an email is given it
					// must pass validation, and the phone is then not checked. If only a phone is
					// given (email "", phone "555"), the query runs without any check.
					if(TextUtils.isEmpty(emailaddressview.getText()) && TextUtils.isEmpty(phoneview.getText())){
						AlertMessage.showMessage(con, "Teryberry Forgot Password","Type your email address or phone number.");
					}else{
						if(!TextUtils.isEmpty(emailaddressview.getText())){
							if(!WebUtil.validateEmail(emailaddressview.getText().toString())){
								 AlertMessage.showMessage(con, "Teryberry Forgot Password","Please enter a valid email  address.");
								
								}else{
									parseQuery();
								}
							
						}else{
							parseQuery();
						}
					}
					
					
				}
			});
			
			forgotpasswordview=(TextView)findViewById(R.id.forgotpasswordterryberryforgotpassword);
			followingview=(TextView)findViewById(R.id.forgotpasswordterryberryfollowing);
			
			contactview=(TextView)findViewById(R.id.forgotpasswordterryberrycontact);
			contactview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					AndroidUtils.sendMailIntent(con);
				}
			});
			
			emailaddressview=(EditText)findViewById(R.id.terryberryemailaddress);
			phoneview=(EditText)findViewById(R.id.terryberryphone);
			
			
			
			
	}

	
public void hideKeyBoard(View v) {
		
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(layout.getWindowToken(), 0);
	}

public void setBack(View v){
	finish();
}
public void setHome(View v){
	StartHome.showHome(con);
}


/**
 * When offline it only shows an alert and sends no request.
 */
public void parseQuery() {
    
    
    if(!SharedPreferencesHelper.isOnline(con)){
            AlertMessage.showMessage(con, "Error", "no Internet");
    }else{
            final BusyDialog busyNow = new BusyDialog(con,true);
            busyNow.show();    
            
            Thread d =new Thread(new Runnable() {
                    
                    @Override
                    public void run() 
                    {
                            // On any exception response stays empty, and an error is shown below.
                            response = "";
                            try {
                            		
                            	// Both field values are always sent, even when one of them is
                            	// empty; the text is read here on the worker thread.
                            	response= HTTPHandler.GetDataFromURL(AllURL.forgotpassword(emailaddressview.getText().toString(), phoneview.getText().toString()));
                                    
                                    } catch (ClientProtocolException e) {
                                            e.printStackTrace();
                                    } catch (URISyntaxException e) {
                                            e.printStackTrace();
                                    } catch (IOException e) {
                                            e.printStackTrace();
                                    }
                            
                           
                            // Dismissing the dialog and showing alerts happen on the UI thread,
                            // after the request has finished or failed.
                            runOnUiThread(new Runnable() {
                                    
                                    @Override
                                    public void run() 
                                    {
                                            
                                            if(busyNow!=null){
                                                    busyNow.dismis();

                                            }
                                            
                         // A failed request shows an error. On success the server's message is shown
                         // under the emailed-to title, and on failure under the generic title.
                         if(response.length() == 0){
                        	 AlertMessage.showMessage(con, "Error", "Something went wrong");
                         }else if(StatusParser.isSuccess(response)){
                        	 AlertMessage.showMessage(con, "Your password has been emailed to:",StatusParser.getMessage(response));
                         }else{
                        	 AlertMessage.showMessage(con, "Teryberry Forgot Password",StatusParser.getMessage(response));
                         }      
                                      
                                    }
                            });
                    }
            });
            d.start();
    }
}

	
}
