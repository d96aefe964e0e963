// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Asks for a placement; answers its Callback on the main thread, failing an empty placement id
 * with code 3 (illegal placement id).
 */
public final class AdRequest {

    public interface Callback {
        void onSuccess();

        void onFailure(int code);
    }

    private final String placementId;
    private final Callback callback;

    public AdRequest(Context context, String placementId, int type, Callback callback) {
        this.placementId = placementId;
        this.callback = callback;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    callback.onFailure(3);
                } else {
                    callback.onSuccess();
                }
            }
        });
    }
}
