// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren;

import android.content.Context;

import com.welriren.impl.adloader.AdManager;

public final class MntLib {

    public static void init(Context context, String key) {
        AdManager.init(context, key, null);
    }

    public static void load(MntBuild build) {
        AdManager.loadBuildAd(build);
    }
}
