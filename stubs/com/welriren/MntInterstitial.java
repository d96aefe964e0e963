// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren;

import android.content.Context;

import com.welriren.impl.AdLoader;

public final class MntInterstitial {

    private IAdListener listener;

    public MntInterstitial(Context context, MntBuild build) {
    }

    public void setAdListener(IAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdLoader.answer(listener, this);
    }
}
