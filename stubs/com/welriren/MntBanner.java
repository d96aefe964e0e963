// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren;

import android.content.Context;

import com.welriren.impl.AdLoader;

public final class MntBanner {

    private IAdListener listener;

    public MntBanner(Context context, MntBuild build) {
    }

    public void setAdListener(IAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdLoader.answer(listener, this);
    }
}
