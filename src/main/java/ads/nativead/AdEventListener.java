/*
 * Callbacks for a BaseAd's lifecycle: loading, error with code and message, loaded, clicked and
 * shown.
 */
package ads.nativead;

public interface AdEventListener {
    void onAdLoading(BaseAd adapter);

    void onAdError(BaseAd adapter, Object errorCode, String errorMessage);

    void onAdLoaded(BaseAd adapter);

    void onAdClicked(BaseAd baseAd);

    void onAdShown(BaseAd baseAd);
}
