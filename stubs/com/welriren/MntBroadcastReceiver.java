// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welriren.impl.Constants;

public class MntBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(Constants.LOG_TAG, "received " + intent.getAction());
    }
}
