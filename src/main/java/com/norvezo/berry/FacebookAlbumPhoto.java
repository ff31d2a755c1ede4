/*
 * Lets the user browse their Facebook albums and pick one photo, then returns that photo's decoded
 * bitmap to the caller through the static AppConstant.facebookimagebitmap field. On start,
 * parseQueryAlbum fetches the album list on a worker thread, a parser fills the AllFacebookPhoto
 * holder, and AlbumAdapter is then built on the UI thread. Tapping an album row stores its id in
 * AppConstant, switches to the grid panel and runs parseQueryPhoto, which fills AllPhotoContainer
 * for ImageAdapter2. Tapping a grid image runs loadBitmap, which downloads and decodes the image,
 * stores it, sets result 1111 and finishes. Back steps from the grid to the album list before it
 * leaves the screen.
 */
package com.norvezo.berry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.norvezo.berry.holder.AllFacebookPhoto;
import com.norvezo.berry.holder.AllPhotoContainer;
import com.norvezo.berry.model.FacebookPhoto;
import com.norvezo.berry.model.PhotoContainer;
import com.norvezo.berry.parser.AlbumPhotoParser;
import com.norvezo.berry.parser.FacebookAlbumParser;
import com.norvezo.berry.utils.AlertMessage;
import com.norvezo.berry.utils.AllURL;
import com.norvezo.berry.utils.AndroidUtils;
import com.norvezo.berry.utils.AppConstant;
import com.norvezo.berry.utils.BaseURL;
import com.norvezo.berry.utils.BusyDialog;
import com.norvezo.berry.utils.FlushedInputStream;
import com.norvezo.berry.utils.HTTPHandler;
import com.norvezo.berry.utils.SharedPreferencesHelper;
import com.norvezo.berry.utils.StartHome;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class FacebookAlbumPhoto extends Activity{
	
	private ListView lvphoto;
	
	/**
	 * These are the two panels toggled by showLayout, so one of them is visible at a time.
	 */
	LinearLayout li_albumlist,li_gridimage;
	private Context con;
	
	// 0 = album list is shown, 1 = photo grid of an album is shown
	private static int selectedlayout=0;
	/**
	 * Written by worker threads and then read only by those same threads, before they post to the
	 * UI thread.
	 */
	String response="",response2="";
	GridView gridView;
	TextView pageTitle=null;
	/**
	 * Set on loadBitmap's worker thread and read on the UI thread after decoding has finished; if
	 * decoding fails it keeps its previous value.
	 */
	Bitmap bit=null;
	AlbumAdapter adapter;
	ImageAdapter2 adapter2;
	
	ImageView facebookback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.facebookalbumphoto);
		// Cleared on entry so a caller reading it after result 1111 never sees a photo from an
		// earlier visit; leaving with back also returns 1111, with this still null.
		AppConstant.facebookimagebitmap=null;
		con= this;
		initUi(); 
		

	}

	private void initUi() {
		pageTitle = (TextView)findViewById(R.id.facebookpagetitle);
		li_albumlist=(LinearLayout)findViewById(R.id.li_albumlist);
		li_gridimage=(LinearLayout)findViewById(R.id.li_gridimage);
		
		lvphoto=(ListView)findViewById(R.id.lvphoto);
		
		gridView = (GridView) findViewById(R.id.grid_view);
		
		facebookback=(ImageView)findViewById(R.id.facebookback);
		facebookback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// From the grid (1) this returns to the album list; from the album list (0) it
				// returns result 1111 to the caller and closes the screen.
				if(selectedlayout>0){
					showLayout(li_albumlist);
					selectedlayout=0;
					}else{
						setResult(1111);
						FacebookAlbumPhoto.this.finish();
					}	
			}
		});
		
		// Every visit starts on the album list, and the albums are loaded straight away.
		showLayout(li_albumlist);
		selectedlayout=0;
		parseQueryAlbum();
		
	}
	
	public void setBack(View v){
		finish();
	}
	public void setHome(View v){
		StartHome.showHome(con);
	}
	public void openContact(View v){
		AndroidUtils.sendMailIntent(con);
	}
	
	/**
	 * Both panels are hidden first, so passing either one leaves exactly that one visible.
	 */
	public void showLayout(LinearLayout show){
		li_albumlist.setVisibility(View.GONE);
		li_gridimage.setVisibility(View.GONE);
		
		
		show.setVisibility(View.VISIBLE);
		
	}
	
	
	public void parseQueryAlbum() {
		
		// When offline, the alert is shown and no fetch runs, so the list gets no adapter.
		if(!SharedPreferencesHelper.isOnline(con)){
			AlertMessage.showMessage(con, "Error", "no Internet");
		}else{
			final BusyDialog busyNow = new BusyDialog(con,true);
			busyNow.show();	
			
			Thread d =new Thread(new Runnable() {
				
				@Override
				public void run() 
				{
					try {
						
						// The request runs off the main thread because Android does not allow
						// network calls there. Exceptions are only printed, so the UI step below
						// still runs.
						response=HTTPHandler.GetDataFromURL(AllURL.getAlbumURL(AppConstant.facebookAccessToken));
						
						// The parser fills the shared album holder; on success the size is logged
						// for debugging.
						if(FacebookAlbumParser.connect(con, response)){
						
							Log.w("album connect", ""+AllFacebookPhoto.getAllFacebookPhoto().size());
						}
						
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Adapter and dialog changes must run on the UI thread. This also runs after a
					// failure, so the list shows whatever the holder contains.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(busyNow!=null){
								busyNow.dismis();

							}
							adapter = new AlbumAdapter(con);
							lvphoto.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						
						}
					});
				}
			});
			d.start();
		}
	}
	private void parseQueryPhoto() {
		
		
		if(!SharedPreferencesHelper.isOnline(con)){
			AlertMessage.showMessage(con, "Error", "no Internet");
		}else{
			final BusyDialog busyNow = new BusyDialog(con,true);
			busyNow.show();	
			
			Thread d =new Thread(new Runnable() {
				
				@Override
				public void run() 
				{
					try {
						
						// Uses the album id that the album row's click handler stored just before
						// calling this method.
						response2=HTTPHandler.GetDataFromURL(AllURL.getAlbumPhotoURL(AppConstant.facebookalbumId,AppConstant.facebookAccessToken));
						
						AlbumPhotoParser.connect(con, response2);
						
						
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(busyNow!=null){
								busyNow.dismis();

							}
							
							  // With zero photos no new adapter is set, and the grid is left as it
							  // was.
							  int count = AllPhotoContainer.allPhotocontainerHolder.size();
					            if (count > 0) 
					            {
					                adapter2 = new ImageAdapter2(con);
					                gridView.setAdapter(adapter2);
					            }
						
						}
					});
				}
			});
			d.start();
		}
	}
	
	/**
	 * Reads directly from AllPhotoContainer.allPhotocontainerHolder, so its count and its rows
	 * follow that shared vector's current contents. getItem and getItemId return fixed values that
	 * nothing here uses.
	 */
	class ImageAdapter2 extends BaseAdapter 
    {
        PhotoContainer query;
        public ImageAdapter2(Context con) 
        {

        }
        public int getCount() 
        {
        	 int count = AllPhotoContainer.allPhotocontainerHolder.size();
        	 Log.w("count.......", ""+count);
            return count;
           
        }
        public Object getItem(int arg0) 
        {
            return null;
        }
        public long getItemId(int arg0) 
        {
            return 0;
        }
        @SuppressWarnings("deprecation")
        public View getView(final int position, View convertView, ViewGroup parent) 
        {
        	
        	// The query field is overwritten on each call and holds the row's photo only while
        	// this method runs.
        	query=AllPhotoContainer.allPhotocontainerHolder.elementAt(position);
            View v;
            // Reuses a recycled row view when the grid supplies one, and otherwise inflates a new
            // one.
            if (convertView == null)
            {

                v = getLayoutInflater().inflate(R.layout.imageviewrow, null);

            } 
            else 
            {
                v = convertView;

            }
            
            ImageView imageView = (ImageView) v.findViewById(R.id.ivrow);
            String url=query.getPitures().trim().toString();
            Log.w("url imagewvmm ", ""+url);
			
            try{
                    // Splitting at the last slash and joining again gives back the same string,
                    // for example "a/b/c.jpg" → "a/b/" + "c.jpg". A URL without a slash skips
                    // loading, and a recycled view keeps its old image and listener.
                    if(url.contains("/")){
                            String baseURL=url.substring(0,url.lastIndexOf("/")+1);
                            String fileName=url.substring(url.lastIndexOf("/")+1,url.length());
                            String dataUrl=baseURL+fileName;
                            
    			    		ImageOptions options = new ImageOptions();
    			    		options.round = 5;
    			    		AQuery query = new AQuery(con);
    			    		query.id(imageView).image(dataUrl, options);		  
    			    		
    			    		imageView.setOnClickListener(new View.OnClickListener() 
    			    		{
								
								@Override
								public void onClick(View v) {
									// Looks the item up again at the captured position and opens
									// its source URL, not the getPitures URL used for the grid
									// image.
									PhotoContainer query = AllPhotoContainer.getfullVectorOfPhotoContainer().elementAt(position);
									
									String Big_image=query.getSource().trim().toString();
									
									
									try {
										loadBitmap(Big_image);
									} catch (MalformedURLException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
									
								}
							});
    			    		
                    }

            }catch(Exception ex){
                    Log.w("Exception ", ""+ex.toString());
            }
            
            
            
            return v;
        }
       
    }
	
	/**
	 * Backed by the list from AllFacebookPhoto.getAllFacebookPhoto(), which the album parser fills
	 * before this adapter is created.
	 */
	class AlbumAdapter extends ArrayAdapter<FacebookPhoto> {
		
		private final Context context;
		private FacebookPhoto query;
		
		
		public AlbumAdapter(Context context) {
			super(context, R.layout.row_provide_feedback, AllFacebookPhoto.getAllFacebookPhoto());
			this.context = context;
			
			
			
			
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			View v =convertView;
			if(v== null){
				LayoutInflater vi =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v=vi.inflate(R.layout.row_provide_feedback, null);}
				
			
			// Rows past the holder's size keep whatever the recycled view showed, but they still
			// get the click listener below.
			if(position<AllFacebookPhoto.getAllFacebookPhoto().size())
				{
				query=AllFacebookPhoto.getFacebookPhoto(position);
				ImageView coverphoto = (ImageView) v.findViewById(R.id.rowImageView);
	    		String coverid= query.getCoverPhoto().toString().trim();
	    		// Builds the cover image request from the Graph base, the cover photo id and the
	    		// access token; for example, cover id "123" gives GRAPH +
	    		// "123/picture?type=album&access_token=" + the token.
	    		String url=BaseURL.GRAPH + coverid + "/picture?type=album&access_token="+AppConstant.facebookAccessToken;
	    		
	    		
	    		Log.w("url imagewvmm ", ""+coverid);
				ImageOptions options = new ImageOptions();
	    		options.round = 5;
	    		AQuery query_data = new AQuery(con);
	    		query_data.id(coverphoto).image(url, options);
	    		
				
				TextView photoname = (TextView) v.findViewById(R.id.photoname);
				photoname.setText(query.getName().toString().trim());
				
				TextView photoamount = (TextView) v.findViewById(R.id.photoamount);
				// Concatenating with "" gives setText a string, so a numeric count is not read as
				// a string resource id.
				photoamount.setText(""+query.getCount());
				
				
				}
			// The album id must be stored before parseQueryPhoto runs, because that method reads
			// it from AppConstant.
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FacebookPhoto query=AllFacebookPhoto.getFacebookPhoto(position);
					AppConstant.facebookalbumId=query.getAlbumId();
					selectedlayout=1;
					showLayout(li_gridimage);
					parseQueryPhoto();
				}
			});
			return v;
		}
		
	}
	
	/**
	 * Downloads and decodes the full-size image on a worker thread, then hands it back and closes
	 * the screen.
	 */
	private void loadBitmap(final String url) throws MalformedURLException, Exception{

		if(!SharedPreferencesHelper.isOnline(con)){
			AlertMessage.showMessage(con,"Error","No internet connection");
		}else{
		final BusyDialog busyNow = new BusyDialog(con,true);
		busyNow.show();
			Thread d = new Thread(new Runnable() {
				@Override
				public void run() {
					Log.w("bit", "jjjjjjjjjjjjjjjjjj");
					try {
						 //intialize inPadding
						Rect outPadding = new Rect(10, 10, 10, 10);

						//initialize the options for decodeStream
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inDither = false;
						opts.inPurgeable = true;
						opts.inInputShareable = true;
						// 32 * 1024 = 32768 bytes of scratch buffer that the decoder can use while
						// decoding.
						opts.inTempStorage = new byte[32 * 1024];

						//finally bitmap
						InputStream in = (InputStream)new URL(url).getContent();
						try {
							// decodeStream returns null when the data cannot be decoded, and that
							// null is passed back to the caller.
							bit = BitmapFactory.decodeStream(new FlushedInputStream(in), outPadding, opts);
						} finally {
							// The finally block closes the stream even when decoding throws.
							in.close();
						}
						Log.w("bit", ""+bit);

					}catch(Exception ex){
						Log.w("bit Exception", ""+ex.getMessage());
					}

					// Runs after failures as well, so the screen still finishes with result 1111
					// and the caller has to check the bitmap for null.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(busyNow != null){busyNow.dismis();}

							AppConstant.facebookimagebitmap=bit;
							setResult(1111);
							FacebookAlbumPhoto.this.finish();
						}
					});
				}
			});
			d.start();
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The hardware back key follows the same rule as the on-screen back button and is always
	    // consumed; other keys return false, so they count as not handled.
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	
	    	if(selectedlayout>0){
				showLayout(li_albumlist);
				selectedlayout=0;
				}else{
					setResult(1111);
					FacebookAlbumPhoto.this.finish();
				}
	    	
	    	

	        return true;
	    }
	    return false;
	}


}
