// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welriren.Ad;
import com.welriren.impl.AdLoader;
import com.welriren.impl.model.AdResponse;
import com.welriren.impl.model.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for ads. With no server it answers an empty response on the main thread, unless a test
 * handed ads to AdLoader.serve(); it also keeps the placements queued until the connection
 * returns.
 */
public final class OfflineAdRequest {

    private static final List<String> queued = new ArrayList<String>();

    private final ResponseListener listener;

    public OfflineAdRequest(Context context, ResponseListener listener) {
        this.listener = listener;
    }

    public static AdResponse getCachedResponse(Context context) {
        // The stand-in keeps no response for later.
        return null;
    }

    public static synchronized void enqueue(Context context, String placementId, int count) {
        for (int i = 0; i < count; i++) {
            queued.add(placementId);
        }
    }

    public static synchronized List<String> takeQueued() {
        List<String> list = new ArrayList<String>(queued);
        queued.clear();
        return list;
    }

    public void execute() {
        final List<Ad> ads = AdLoader.take();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdResponse response = new AdResponse();
                if (ads != null) {
                    response.code = 200;
                    for (Ad ad : ads) {
                        AdResponse.AdItem item = new AdResponse.AdItem();
                        item.info.title = ad.getName();
                        item.info.description = ad.getDescription();
                        item.info.iconUrl = ad.getIcon();
                        item.info.callToAction = ad.getAdCallToAction();
                        response.items.add(item);
                    }
                }
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        });
    }
}
