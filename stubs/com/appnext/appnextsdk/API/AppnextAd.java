/*
 * Stand-in for an ad of Appnext's ad API: the fields a served ad carries.
 */
package com.appnext.appnextsdk.API;

import java.io.Serializable;

public class AppnextAd implements Serializable {
    private final String adTitle;
    private final String storeRating;
    private final String imageURL;
    private final String wideImageURL;

    public AppnextAd(String adTitle, String storeRating, String imageURL, String wideImageURL) {
        this.adTitle = adTitle;
        this.storeRating = storeRating;
        this.imageURL = imageURL;
        this.wideImageURL = wideImageURL;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getStoreRating() {
        return storeRating;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getWideImageURL() {
        return wideImageURL;
    }
}
