/*
 * Stand-in for Facebook's native ad: holds the ad's title and images as a served ad would carry
 * them. There is no ad server, so the content is whatever setContent gives.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixsazo.ImageDownload;

public class NativeAd {
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private String adTitle;
    private Image adCoverImage;
    private Image adIcon;

    public NativeAd(Context context, String placementId) {
    }

    public void setContent(String adTitle, Image adCoverImage, Image adIcon) {
        this.adTitle = adTitle;
        this.adCoverImage = adCoverImage;
        this.adIcon = adIcon;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public Image getAdCoverImage() {
        return adCoverImage;
    }

    public Image getAdIcon() {
        return adIcon;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        ImageDownload.show(image == null ? null : image.getUrl(), imageView);
    }

    /**
     * A served ad would count taps on the view as clicks; without a server there is nothing to
     * report.
     */
    public void registerViewForInteraction(View view) {
    }
}
