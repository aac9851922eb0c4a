/*
 * Application class that supports multidex through its base class, then registers Tune's activity
 * lifecycle callbacks and initializes Tune with the advertiser id and conversion key.
 */
package com.ixsazo.freecandy;

import android.support.multidex.MultiDexApplication;

import com.tune.Tune;
import com.tune.ma.application.TuneActivityLifecycleCallbacks;

//MultiDexApplication enables multiDex

public class CustomApplication extends MultiDexApplication{
	@Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new TuneActivityLifecycleCallbacks());
        Tune.init(this, "YOUR_TUNE_ADVERTISER_ID", "YOUR_TUNE_CONVERSION_KEY");
    }
}
