// Stand-in for the Google Mobile Ads SDK: SDK start-up, which has no service to reach here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing, unlike the real SDK start-up.
     */
    public static void initialize(Context context, String appId) {
    }
}
