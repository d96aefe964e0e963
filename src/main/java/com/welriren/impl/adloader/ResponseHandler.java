/*
 * Handles a response for one placement on behalf of a ConnectivityObserver, using that observer's
 * context. A non-null response with status 1 ends handling at once. When the settings are disabled
 * or not available, the placement is queued for an offline request, but only if the settings are
 * enabled and the strategy equals the offline constant. When the settings are both enabled and
 * available, an AdTracker record is written instead.
 */
package com.welriren.impl.adloader;

import com.welriren.impl.Constants;
import com.welriren.impl.model.AdResponse;
import com.welriren.impl.model.listener.ResponseListener;
import com.welriren.impl.request.AdTracker;
import com.welriren.impl.request.OfflineAdRequest;
import com.welriren.impl.settings.AdSettings;

final class ResponseHandler implements ResponseListener {
    
    private ConnectivityObserver owner;
    private AdSettings settings;
    private String placementId;
    
    ResponseHandler(final ConnectivityObserver observer, final AdSettings settings, final String placementId) {
        this.owner = observer;
        this.settings = settings;
        this.placementId = placementId;
    }
    
    @Override
    public final void onResponse(Object ad) {
        AdResponse response = (AdResponse)ad;
        if (response != null && response.status == 1) {
            return;
        }
        if (!settings.enabled || !settings.isAvailable()) {
            // This branch is reached only when the settings are enabled but not available, because
            // disabled settings fail the enabled check here.
            if (settings != null && settings.enabled && Constants.OFFLINE_STRATEGY.equals(settings.strategy)) {
                OfflineAdRequest.enqueue(owner.context, placementId, 1);
            }
            return;
        }
        AdTracker.record(owner.context, placementId, 1);
    }
}
