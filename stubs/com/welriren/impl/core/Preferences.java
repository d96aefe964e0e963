// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.welriren.MntAdConfig;

/**
 * Keeps the app key and the config's channel in SharedPreferences.
 */
public final class Preferences {

    private static final String NAME = "mnt_sdk";
    private static final String APP_KEY = "app_key";
    private static final String CHANNEL = "channel";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getAppKey(Context context) {
        return prefs(context).getString(APP_KEY, null);
    }

    public static void save(Context context, String appKey, MntAdConfig config) {
        SharedPreferences.Editor editor = prefs(context).edit().putString(APP_KEY, appKey);
        if (config != null) {
            editor.putString(CHANNEL, config.getChannel());
        }
        editor.apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
