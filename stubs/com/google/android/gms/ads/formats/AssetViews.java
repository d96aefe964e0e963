// Stand-in for the Google Mobile Ads SDK: shared part of the native ad views; a click on a registered asset view opens the ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class AssetViews extends FrameLayout {
    private final Map<String, View> assets = new HashMap<>();

    AssetViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageView(View view) {
        setAsset("image", view);
    }

    public void setHeadlineView(View view) {
        setAsset("headline", view);
    }

    public void setBodyView(View view) {
        setAsset("body", view);
    }

    public void setCallToActionView(View view) {
        setAsset("callToAction", view);
    }

    void setAsset(String name, View view) {
        View old = assets.put(name, view);
        if (old != null && old != view) old.setOnClickListener(null);
    }

    void register(NativeAd ad) {
        for (View v : assets.values()) {
            if (v != null) v.setOnClickListener(c -> {
                if (ad.adListener != null) ad.adListener.onAdOpened();
            });
        }
    }
}
