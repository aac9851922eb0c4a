/*
 * Starts the game on Android: it builds the same two interstitials as the desktop start and picks
 * the purchase backend from a config flag, then hands both to the game. When the Android purchase
 * helper is made, the activity keeps it in a field so that activity results and teardown reach it.
 */
package com.ixsazo.freecandy;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The Android start: runs the game with the platform's purchases when Config.enableIapOnAndroid
 * is on, and the store-less IapUniversal otherwise.
 */
public class AndroidLauncher extends AndroidApplication {
	private IapAndroid iapAndroid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final InterstitialCollection collection = new InterstitialCollection.Builder()
				.addInterstitial(new InterstitialInterface.InterstitialUniversal())
				.addInterstitial(new InterstitialInterface.MoreAppsUniversal())
				.build();

		final IapInterface iap;
		// iapAndroid stays null when the flag is off, and the overrides below check for that.
		if (Config.enableIapOnAndroid) {
			iapAndroid = new IapAndroid(this, Config.androidIapLicenseKey);
			iap = iapAndroid;
		} else {
			iap = new IapInterface.IapUniversal();
		}

		initialize(new FreeCandy(collection, iap), new AndroidApplicationConfiguration());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper gets the first look at the result. The superclass sees it only when there is
		// no helper or the helper declines it.
		if (iapAndroid == null || !iapAndroid.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the helper before the superclass tears the activity down.
		if (iapAndroid != null) {
			iapAndroid.onDestroy();
		}
		super.onDestroy();
	}
}
