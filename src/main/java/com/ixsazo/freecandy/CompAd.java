package com.ixsazo.freecandy;

import com.appnext.appnextsdk.API.AppnextAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.Serializable;

/**
 * Single shared holder that passes ads to CompetitionActivity. A field stays null until it is set,
 * and a null field hides that ad's frame.
 */
public class CompAd implements Serializable{
	private static CompAd instance = null;
	public AppnextAd appnextAd;
	public NativeExpressAdView admobAd;
	public NativeAd facebookAd;
	
	private CompAd() {}
	
	/** Gets the singleton */
	public static CompAd getInstance() {
		// Created lazily on first use, so every caller after that gets the same object.
		if(instance == null) instance = new CompAd();
		return instance;
	}
	
	
	/** Returns the Appnext ad */
	public AppnextAd getAppnextAd() {
		return instance.appnextAd;
	}

	/** Sets the Appnext ad */
	public void setAppnextAd(AppnextAd ad) {
		// The ad stays held here until CompetitionActivity.onDestroy sets it back to null.
		instance.appnextAd = ad;
	}
	
	/** Returns the AdMob ad */
	public NativeExpressAdView getAdmobAd() {
		return instance.admobAd;
	}

	/** Sets the AdMob ad */
	public void setAdmobAd(NativeExpressAdView ad) {
		instance.admobAd = ad;
	}
	
	/** Returns the Facebook ad */
	public NativeAd getFacebookAd() {
		return instance.facebookAd;
	}

	/** Sets the Facebook ad */
	public void setFacebookAd(NativeAd ad) {
		instance.facebookAd = ad;
	}
}
