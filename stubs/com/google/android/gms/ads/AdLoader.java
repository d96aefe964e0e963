// Stand-in for the Google Mobile Ads SDK: native ad loader; answers no fill unless serve() handed it an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private static String[] served;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final AdListener adListener;

    private AdLoader(Builder b) {
        appInstallListener = b.appInstallListener;
        adListener = b.adListener;
    }

    /** Test hook: the next loadAd delivers this app-install ad instead of no fill. */
    public static void serve(String headline, String body, String callToAction, String iconUrl, String imageUrl) {
        served = new String[]{headline, body, callToAction, iconUrl, imageUrl};
    }

    /**
     * Unlike the real SDK, this sends nothing to a server. It posts to the main looper either the
     * ad from serve(), used once, or error 3 (no fill).
     */
    public void loadAd(AdRequest request) {
        final String[] ad = served;
        served = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null && appInstallListener != null) {
                appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(ad[0], ad[1], ad[2], ad[3], ad[4], adListener));
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(3); // ERROR_CODE_NO_FILL
            }
        });
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        /**
         * The listener is dropped here, whereas the real builder registers it.
         */
        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            return this; // nothing serves content ads
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
