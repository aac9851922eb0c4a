/*
 * Shows a single Appnext native ad in a full-screen activity. A spinner dialog covers the screen
 * while the ad loads. When the ad arrives, its icon, title, description, rating and media are
 * bound to layout views; any load error closes the activity instead. The close image also finishes
 * it, and onDestroy releases both the dialog and the ad.
 */
package com.ixsazo.freecandy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.core.AppnextError;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;

import java.util.ArrayList;

public class InFeed1Activity extends Activity {
    NativeAd nativeAd;
    MediaView mediaView;
    TextView title, description, rating;
    ImageView icon;
    Button install;
    NativeAdView nativeAdView;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infeed1_activity);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        // The dialog stays up until onAdLoaded dismisses it; on error the activity finishes
        // instead.
        progressDialog.show();

        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        description = (TextView) findViewById(R.id.description);
        rating = (TextView) findViewById(R.id.rating);
        install = (Button) findViewById(R.id.install);
        mediaView = (MediaView) findViewById(R.id.media_view);
        nativeAdView = (NativeAdView) findViewById(R.id.native_ad_view);

        ImageView x = (ImageView) findViewById(R.id.close);
        x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created after the views are looked up, because the listener below writes into those
        // fields.
        nativeAd = new NativeAd(this, "YOUR_APPNEXT_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                super.onAdLoaded(nativeAd);
                // The banner container is shown only once ad content is available to fill it.
                findViewById(R.id.banner_view).setVisibility(View.VISIBLE);
                nativeAd.downloadAndDisplayImage(icon, nativeAd.getIconURL());
                title.setText(nativeAd.getAdTitle());
                description.setText(nativeAd.getAdDescription());
                rating.setText(nativeAd.getStoreRating());

                // Set the Media View from the XML layout. Register the MediaView. Register the whole native ad view.
                nativeAd.setMediaView(mediaView);
                nativeAd.setNativeAdView(nativeAdView);

                // Add View's to a List and Register the Clickable elements
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(install);
                clickableViews.add(icon);
                clickableViews.add(mediaView);
                nativeAd.registerClickableViews(clickableViews);

                progressDialog.dismiss();
            }

            @Override
            public void onError(NativeAd ad, AppnextError error) {
                super.onError(ad, error);
                finish();
            }
        });
        // Playback options are applied before loadAd so they are in place when media is delivered.
        mediaView.setAutoPLay(true);
        mediaView.setMute(false);
        mediaView.setClickEnabled(true);
        // Requests statically cached creatives with short, low-quality video, and accepts any
        // creative type.
        nativeAd.loadAd(new NativeAdRequest()
                .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW)
                .setCreativeType(NativeAdRequest.CreativeType.ALL));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here too, so an activity closed before the ad loads does not leave the dialog
        // attached to a destroyed window.
        progressDialog.dismiss();
        nativeAd.destroy();
    }
}
