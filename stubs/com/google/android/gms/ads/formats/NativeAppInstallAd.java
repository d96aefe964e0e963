// Stand-in for the Google Mobile Ads SDK: an app-install native ad, made only from what a test served.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    private final String headline, body, callToAction, iconUrl, imageUrl;

    /**
     * The real SDK's class is abstract, but this one can be constructed. The listener passed in is
     * told of clicks.
     */
    public NativeAppInstallAd(String headline, String body, String callToAction, String iconUrl, String imageUrl, AdListener adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.adListener = adListener;
    }

    public List<NativeAd.Image> getImages() {
        return imageUrl == null ? Collections.emptyList() : Collections.singletonList(new Image(imageUrl));
    }

    public NativeAd.Image getIcon() {
        return iconUrl == null ? null : new Image(iconUrl);
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public void destroy() {
        adListener = null;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
