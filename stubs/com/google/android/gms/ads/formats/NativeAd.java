// Stand-in for the Google Mobile Ads SDK: base of the native ad formats and their image asset.
package com.google.android.gms.ads.formats;

import android.net.Uri;

import com.google.android.gms.ads.AdListener;

public abstract class NativeAd {
    AdListener adListener; // told of clicks on the views registered for this ad

    /**
     * Has only getUri, unlike the SDK's Image, which also has getDrawable.
     */
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public Uri getUri() {
            return Uri.parse(url);
        }
    }
}
