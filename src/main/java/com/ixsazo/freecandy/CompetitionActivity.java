/*
 * Shows a full-screen page of up to three native ads, one frame each for Appnext, AdMob and
 * Facebook, taken from the CompAd singleton. onCreate reads all three slots after the layout is
 * set, and each generate method hides its frame when its ad is null or fills the frame and wires
 * its clicks. onDestroy clears every slot, so the next opening shows only ads stored again in
 * between. onResume reapplies the immersive system UI flags. DownloadImagesTask fetches the
 * Appnext images off the UI thread.
 */
package com.ixsazo.freecandy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class CompetitionActivity extends Activity{
	
	/**
	 * requestWindowFeature must run before setContentView, which is why the title and fullscreen
	 * setup comes first.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//maximize screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		super.onCreate(savedInstanceState); 
        setContentView(R.layout.native_ad_layout);
        
        // The ads must already be stored in the singleton before this activity starts; any slot
        // still null leaves its frame hidden.
        CompAd ad = CompAd.getInstance();
        generateAppnext(ad.getAppnextAd());
        generateAdmob(ad.getAdmobAd());
        generateFacebook(ad.getFacebookAd());
        
        // Closing ends the activity, and onDestroy then empties the shared ad slots.
        findViewById(R.id.x).setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick (View v){
        		finish();
        	}
        });
        
    }
	
	private void generateAppnext(final AppnextAd ad){
		if(ad == null){
			findViewById(R.id.frame1).setVisibility(View.INVISIBLE);
		}else{
			findViewById(R.id.frame1).setVisibility(View.VISIBLE);
			// The thread pool executor lets the wide image and the icon download in parallel
			// instead of one after the other on AsyncTask's default serial executor.
			new DownloadImagesTask((ImageView)findViewById(R.id.main_image_1)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,ad.getWideImageURL());
	        new DownloadImagesTask((ImageView)findViewById(R.id.icon_1)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,ad.getImageURL());
	        ((TextView) findViewById(R.id.title_1)).setText(ad.getAdTitle());
	        ((TextView) findViewById(R.id.star_1)).setText(ad.getStoreRating());
	        
	        // An impression is reported each time onCreate fills this frame, so each opening of
	        // the activity counts once.
	        new AppnextAPI(this, "aa").adImpression(ad);
	        //click
	        findViewById(R.id.install_1).setOnClickListener(new OnClickListener(){
	        	@Override
				public void onClick (View v){
	        		new AppnextAPI(CompetitionActivity.this, "YOUR_APPNEXT_PLACEMENT_ID").adClicked(ad);
	        	}
	        });
	        
	        //info
	        findViewById(R.id.i_1).setOnClickListener(new OnClickListener(){
	        	@Override
				public void onClick (View v){
	        		Uri uri = Uri.parse("http://www.appnext.com/policy.html"); // missing 'http://' will cause crashed
	        		Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
	        		// FLAG_ACTIVITY_NEW_TASK opens the policy page in its own task, apart from
	        		// this activity's stack.
	        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        		startActivity(intent);
	        	}
	        });
		}
	}
	
	/**
	 * The AdMob view is added as a child of the admob_view container, so it must not already have
	 * another parent when this runs.
	 */
	private void generateAdmob(NativeExpressAdView ad){
       if(ad == null){
    	   findViewById(R.id.admob_view).setVisibility(View.INVISIBLE);
       } else {
    	   findViewById(R.id.admob_view).setVisibility(View.VISIBLE);
    	   ((RelativeLayout)findViewById(R.id.admob_view)).addView(ad);
       }
	}
	
	private void generateFacebook(NativeAd ad){
		if(ad == null){
			findViewById(R.id.frame2).setVisibility(View.INVISIBLE);
		}else{
			findViewById(R.id.frame2).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title_3)).setText(ad.getAdTitle());
			NativeAd.downloadAndDisplayImage(ad.getAdCoverImage(), ((ImageView)findViewById(R.id.main_image_3)));
			NativeAd.downloadAndDisplayImage(ad.getAdIcon(), ((ImageView)findViewById(R.id.icon_3)));
			// Clicks on the install button are handed to the Facebook SDK, which handles the click
			// through to the ad.
			ad.registerViewForInteraction(findViewById(R.id.install_3));
			// The AdChoices badge is built from the same ad and placed in fb_view next to the ad
			// content.
			AdChoicesView adChoicesView = new AdChoicesView(this, ad, true);
	        ((RelativeLayout)findViewById(R.id.fb_view)).addView(adChoicesView);
		}
	}
	
    @Override
	protected void onDestroy(){
		super.onDestroy();
		// Clearing the slots after super.onDestroy drops this activity's hold on the ad objects,
		// so a later opening needs new ones set.
		CompAd ad = CompAd.getInstance();
		ad.setAppnextAd(null);
		ad.setAdmobAd(null);
		ad.setFacebookAd(null);
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	hideBar();
    }
    
    /**
     * Flags are OR-ed onto the current visibility, each one only on an API level that defines it;
     * on API 17, for example, navigation hiding and fullscreen are set but not immersive sticky.
     * onResume calls it again because the system can clear these flags while the activity is away.
     */
    @SuppressLint("NewApi")
    protected void hideBar() {
        if (Build.VERSION.SDK_INT >= 11) {
            int newUiOptions = getWindow().getDecorView().getSystemUiVisibility();

            // Navigation bar hiding:  Backwards compatible to ICS.
            if (Build.VERSION.SDK_INT >= 14) {
                newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }

            // Status bar hiding: Backwards compatible to Jellybean
            if (Build.VERSION.SDK_INT >= 16) {
                newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }

            if (Build.VERSION.SDK_INT >= 18) {
                newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }
	
	/**
	 * Each task loads one URL into one ImageView; only the first execute argument is read.
	 */
	public class DownloadImagesTask extends AsyncTask<String,Void, Bitmap> {
		ImageView imageView = null;

		public DownloadImagesTask(ImageView image) {
			this.imageView = image;
		}

		@Override
		protected Bitmap doInBackground( String... params ) {
			return download_Image( params[0] );
		}

		@Override
		protected void onPostExecute( Bitmap result ) {
			// A null result from a failed download is still set, which leaves the view with no
			// image.
			if (this.imageView != null) {
				this.imageView.setImageBitmap(result);
			}
		}

		/**
		 * Returns null when opening or reading the connection throws an IOException, or when
		 * BitmapFactory cannot decode the stream; the error is only logged.
		 */
		private Bitmap download_Image( String url ) {
			Bitmap bm = null;
			try {
				URL aURL = new URL( url );
				URLConnection conn = aURL.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream( is );
				bm = BitmapFactory.decodeStream( bis );
				bis.close();
				is.close();
			} catch( IOException e ) {
				Log.e( "Hub" , "Error getting the image from server : " + e.getMessage() );
			}
			return bm;
		}		
	}
}
