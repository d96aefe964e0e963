// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welriren.impl.adloader.ConnectivityObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Hears connectivity changes and, unless idle, tells each observer when the connection returns.
 */
public final class NetworkReceiver extends BroadcastReceiver {

    private static NetworkReceiver instance;

    public volatile boolean idle = true;
    public final List<ConnectivityObserver> observers = new ArrayList<ConnectivityObserver>();
    private final Context context;
    private boolean registered;
    private boolean connected;

    private NetworkReceiver(Context context) {
        this.context = context;
    }

    public static synchronized NetworkReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkReceiver(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void register() {
        if (!registered) {
            connected = isConnected();
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        boolean was = connected;
        connected = isConnected();
        if (idle || was || !connected) {
            return;
        }
        List<ConnectivityObserver> list;
        synchronized (observers) {
            list = new ArrayList<ConnectivityObserver>(observers);
        }
        for (ConnectivityObserver observer : list) {
            observer.onConnected();
        }
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
