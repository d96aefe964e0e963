package ad.sdk;

import android.view.View;

import ads.nativead.BaseAd;

/**
 * Callbacks for ad events, each given the bound root view and the ad.
 */
public interface AdViewListener {
    void onAdLoaded(View ad, BaseAd nad);

    void onAdEvent(View ad, BaseAd nad, Object data, String event);

    void onAdClicked(View ad, BaseAd nad);

    void onAdClosed(View ad, BaseAd nad);

    void onAdImpression(View ad, BaseAd rad);

    void onAdFailed(View ad, BaseAd rad);
}
