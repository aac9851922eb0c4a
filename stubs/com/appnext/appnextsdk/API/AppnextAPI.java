/*
 * Stand-in for Appnext's ad API. Impressions and clicks are reported to Appnext's server, which
 * is not here, so both do nothing.
 */
package com.appnext.appnextsdk.API;

import android.content.Context;

public class AppnextAPI {

    public AppnextAPI(Context context, String placementId) {
    }

    public void adImpression(AppnextAd ad) {
    }

    public void adClicked(AppnextAd ad) {
    }
}
