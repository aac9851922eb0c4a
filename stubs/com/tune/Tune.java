/*
 * Stand-in for the Tune attribution SDK: init keeps the advertiser's ids and the instance; nothing
 * is sent anywhere.
 */
package com.tune;

import android.content.Context;

public class Tune {
    private static Tune instance;

    private final Context context;
    private final String advertiserId;
    private final String conversionKey;

    private Tune(Context context, String advertiserId, String conversionKey) {
        this.context = context;
        this.advertiserId = advertiserId;
        this.conversionKey = conversionKey;
    }

    public static synchronized Tune init(Context context, String advertiserId, String conversionKey) {
        instance = new Tune(context.getApplicationContext(), advertiserId, conversionKey);
        return instance;
    }

    public static synchronized Tune getInstance() {
        return instance;
    }
}
