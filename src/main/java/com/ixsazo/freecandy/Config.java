/*
 * Compile-time settings for the game: debug and data-reset switches, development resolution,
 * in-app purchase ids and license key, store links, star thresholds counted in moves left, and the
 * extra moves granted by the extra moves button.
 */
package com.ixsazo.freecandy;

import com.ixsazo.freecandy.utils.graphics.ScaleResolver;

public final class Config{
	public static final boolean debug = false;
	public static final boolean resetSavedData = false;
	public static final ScaleResolver.ResolutionType devResolution = ScaleResolver.ResolutionType.LDPI;
	public static final boolean monitorPerformance = false;
	public static final boolean enableIapOnAndroid = false;
	
	/**
	 * FreeCandy.launch boots purchases with this id on every platform except Android, which uses
	 * unlockLevelsIapId.
	 */
	public static final String iosUnlockLevelsIapId = "YOUR_IAP_ID";
	public static final String unlockLevelsIapId = "YOUR_ANDROID_IAP_ID";
	public static final String androidIapLicenseKey = "YOUR_ANDROID_IAP_LICENSE_KEY_HERE";
	
	public static final String marketLink = "market://details?id=com.ixsazo.freecandy";
	public static final String iosMarketLink = "itms-apps://itunes.apple.com/app/idYOUR_ID";
	
	//moves left needed for 2 stars
	public static final int twoStarsRequirement = 2;
	
	//moves left needed for 3 stars
	public static final int threeStarsRequirement = 4;
	
	//number of additional moves when clicking extra moves btn
	public static final int additionalGameMoves = 4; 
}
