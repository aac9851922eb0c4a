/*
 * Stand-in for Appnext's native ad. There is no ad server: loadAd reports no fill to the
 * listener, on the main thread. setContent and getAdListener let a caller play the server's part
 * and deliver an ad.
 */
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.appnext.core.AppnextError;
import com.ixsazo.ImageDownload;

import java.util.List;

public class NativeAd {
    private NativeAdListener adListener;
    private String adTitle;
    private String adDescription;
    private String storeRating;
    private String iconURL;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public NativeAdListener getAdListener() {
        return adListener;
    }

    public void setContent(String adTitle, String adDescription, String storeRating, String iconURL) {
        this.adTitle = adTitle;
        this.adDescription = adDescription;
        this.storeRating = storeRating;
        this.iconURL = iconURL;
    }

    public void loadAd(NativeAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.onError(NativeAd.this, new AppnextError(AppnextError.NO_ADS));
                }
            }
        });
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public String getStoreRating() {
        return storeRating;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void downloadAndDisplayImage(ImageView imageView, String url) {
        ImageDownload.show(url, imageView);
    }

    public void setMediaView(MediaView mediaView) {
    }

    public void setNativeAdView(NativeAdView nativeAdView) {
    }

    /**
     * A served ad would open its store page on a tap of these views.
     */
    public void registerClickableViews(List<View> views) {
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
