package ads.nativead;

/**
 * Callbacks a BaseAd sends to its owner, each carrying the adapter that raised it.
 */
public interface AdEventListener {
    void onAdLoaded(BaseAd adapter);

    void onAdEvent(BaseAd adapter, Object exception,String event);

    void onAdClicked(BaseAd adapter);

    void onAdClosed(BaseAd baseAd);

    void onAdShown(BaseAd baseAd);
}
