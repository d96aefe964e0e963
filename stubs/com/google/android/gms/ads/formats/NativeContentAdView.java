// Stand-in for the Google Mobile Ads SDK: the view group a native content ad is shown in.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends AssetViews {
    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogoView(View view) {
        setAsset("logo", view);
    }

    public void setNativeAd(NativeContentAd ad) {
        register(ad);
    }
}
