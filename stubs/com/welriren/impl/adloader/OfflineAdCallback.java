// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.adloader;

import com.welriren.IAdListener;
import com.welriren.impl.model.AdResponse;
import com.welriren.impl.model.listener.ResponseListener;

final class OfflineAdCallback implements ResponseListener {

    private IAdListener listener;

    OfflineAdCallback(IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        AdManager.dispatchResponse((AdResponse) response, listener);
    }
}
