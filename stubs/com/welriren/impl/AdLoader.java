// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welriren.Ad;
import com.welriren.AdError;
import com.welriren.IAdListener;
import com.welriren.MntBuild;
import com.welriren.MntNative;
import com.welriren.listener.AdEventListener;

import java.util.List;

/**
 * Loads native ads. With no server, every load answers "no offers" on the main thread, unless a
 * test handed ads to serve().
 */
public final class AdLoader {

    private static List<Ad> served;

    public AdEventListener listener;
    public MntNative result;

    public AdLoader(Context context) {
    }

    /**
     * Test hook: the next load of any kind (native, banner, interstitial, rectangle banner or
     * offline request) delivers these ads; null takes back what was handed and not yet used.
     */
    public static synchronized void serve(List<Ad> ads) {
        served = ads;
    }

    public static synchronized List<Ad> take() {
        List<Ad> ads = served;
        served = null;
        return ads;
    }

    public void load(MntBuild build) {
        final List<Ad> ads = take();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ads == null) {
                    listener.onAdError(AdError.NO_OFFERS);
                    return;
                }
                result = new MntNative(ads, listener);
                listener.onAdLoadFinish(ads);
            }
        });
    }

    /**
     * Answers a banner, interstitial or rectangle banner load: the ad object itself when ads were
     * served, else "no offers".
     */
    public static void answer(final IAdListener listener, final Object ad) {
        final List<Ad> ads = take();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ads == null) {
                    listener.onAdError(AdError.NO_OFFERS);
                } else {
                    listener.onAdLoadFinish(ad);
                }
            }
        });
    }
}
