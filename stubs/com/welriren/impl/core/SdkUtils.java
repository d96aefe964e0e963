// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.core;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welriren.MntBroadcastReceiver;

public final class SdkUtils {

    public static void initialize(Context context) {
        // Nothing to prepare in the stand-in.
    }

    // The SDK's strings are hidden and its decoder is not given: this returns its input unchanged.
    public static String decode(String s) {
        return s;
    }

    /**
     * Whether the app's manifest declares MntBroadcastReceiver.
     */
    public static boolean isReceiverDeclared(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers != null) {
                for (ActivityInfo receiver : info.receivers) {
                    if (MntBroadcastReceiver.class.getName().equals(receiver.name)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
}
