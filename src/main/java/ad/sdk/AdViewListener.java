/*
 * Receives ad lifecycle events, each with the bound root view and its shared ad, from AdManager.
 */
package ad.sdk;

import android.view.View;

import ads.nativead.BaseAd;

public interface AdViewListener {
    void onAdLoading(View ad, BaseAd nad);

    void onAdError(View ad, BaseAd nad, Object errorCode, String errorMessage);

    void onAdLoaded(View ad, BaseAd nad);

    void onAdClicked(View ad, BaseAd nad);

    void onAdImpression(View ad, BaseAd nad);

    void onAdShown(View ad, BaseAd nad);
}
