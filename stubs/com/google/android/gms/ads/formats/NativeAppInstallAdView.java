// Stand-in for the Google Mobile Ads SDK: the view group a native app-install ad is shown in.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends AssetViews {
    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) {
        setAsset("icon", view);
    }

    public void setNativeAd(NativeAppInstallAd ad) {
        register(ad);
    }
}
