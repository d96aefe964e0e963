// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren;

import android.view.View;

import com.welriren.listener.AdEventListener;

import java.util.List;

/**
 * The loaded native ads; a click on a registered view is reported to the loader's listener.
 */
public final class MntNative {

    private List<Ad> ads;
    private AdEventListener listener;

    public MntNative(List<Ad> ads, AdEventListener listener) {
        this.ads = ads;
        this.listener = listener;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void registerView(View view, final Ad ad) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }
        });
    }

    public void clean() {
        ads = null;
        listener = null;
    }
}
