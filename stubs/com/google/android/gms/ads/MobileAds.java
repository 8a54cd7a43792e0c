// Stand-in for the ad service's start-up call (not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
        Log.i("Ads", "initialized with " + applicationCode);
    }
}
