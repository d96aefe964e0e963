// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.core.setup;

import android.content.Context;
import android.util.Log;

import com.welriren.impl.Constants;

public final class AppSetup {

    private static AppSetup instance;

    public static synchronized AppSetup getInstance(Context context) {
        if (instance == null) {
            instance = new AppSetup();
        }
        return instance;
    }

    public void start() {
        Log.d(Constants.LOG_TAG, "setup started");
    }
}
