// Stand-in for the Mobvista SDK: native ad loader; answers "no ads" unless serve() handed it a campaign.
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MvNativeHandler {
    private static Campaign served;
    private NativeListener.NativeAdListener listener;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("unit_id", unitId);
        return map;
    }

    /** Test hook: the next load delivers this campaign instead of "no ads". */
    public static void serve(Campaign campaign) {
        served = campaign;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * The real SDK fetches campaigns for its unit, but this requests nothing. It posts the
     * campaign from serve(), used once, or "no ads" to the main looper.
     */
    public void load() {
        final Campaign campaign = served;
        served = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (campaign != null) listener.onAdLoaded(Collections.singletonList(campaign), 1);
            else listener.onAdLoadError("no ads");
        });
    }

    public void registerView(View view, Campaign campaign) {
        if (view != null) view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClick(campaign);
        });
    }

    public void unregisterView(View view, Campaign campaign) {
        if (view != null) view.setOnClickListener(null);
    }

    public void release() {
        listener = null;
    }
}
