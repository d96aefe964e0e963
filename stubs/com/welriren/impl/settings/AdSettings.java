// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welriren.impl.Constants;

/**
 * A placement's settings. The stand-in gives every placement the same: enabled, offline strategy,
 * available while the device is online.
 */
public final class AdSettings {

    public boolean enabled = true;
    public String strategy = Constants.OFFLINE_STRATEGY;
    private final Context context;

    public AdSettings(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
