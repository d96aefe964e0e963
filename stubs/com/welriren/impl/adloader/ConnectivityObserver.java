// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.adloader;

import android.content.Context;

import com.welriren.impl.request.OfflineAdRequest;
import com.welriren.impl.settings.AdSettings;

/**
 * When the connection returns, sends each placement queued for offline delivery and hands its
 * answer to a ResponseHandler.
 */
public final class ConnectivityObserver {

    final Context context;

    public ConnectivityObserver(Context context) {
        this.context = context;
    }

    public void onConnected() {
        for (String placementId : OfflineAdRequest.takeQueued()) {
            new OfflineAdRequest(context, new ResponseHandler(this, new AdSettings(context), placementId)).execute();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConnectivityObserver && ((ConnectivityObserver) o).context == context;
    }

    @Override
    public int hashCode() {
        return context == null ? 0 : context.hashCode();
    }
}
