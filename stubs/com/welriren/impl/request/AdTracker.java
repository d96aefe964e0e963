// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.request;

import android.content.Context;
import android.util.Log;

import com.welriren.impl.Constants;

public final class AdTracker {

    public static void record(Context context, String placementId, int count) {
        Log.d(Constants.LOG_TAG, "record " + placementId + " " + count);
    }
}
