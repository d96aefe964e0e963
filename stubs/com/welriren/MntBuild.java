// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren;

import android.content.Context;

/**
 * What to load: placement, ad type and the listener that hears the result.
 */
public final class MntBuild {

    public IAdListener mAdListener;
    public Context mContext;
    public String mPlacementId;
    private int type;
    int adsNum = 1;
    String creatives;

    public int getType() {
        return type;
    }

    public Context getContext() {
        return mContext;
    }

    public static final class Builder {

        private final MntBuild build = new MntBuild();

        public Builder(Context context, String placementId, int type, IAdListener listener) {
            build.mContext = context;
            build.mPlacementId = placementId;
            build.type = type;
            build.mAdListener = listener;
        }

        public Builder setAdsNum(int num) {
            build.adsNum = num;
            return this;
        }

        public Builder setCreatives(String size) {
            build.creatives = size;
            return this;
        }

        public MntBuild build() {
            return build;
        }
    }
}
