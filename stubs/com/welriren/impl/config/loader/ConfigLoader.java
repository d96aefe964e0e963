// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.config.loader;

import android.content.Context;
import android.util.Log;

import com.welriren.impl.Constants;

public final class ConfigLoader {

    private static ConfigLoader instance;

    public static synchronized ConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public void load(String url) {
        Log.d(Constants.LOG_TAG, "no config server; defaults kept");
    }
}
