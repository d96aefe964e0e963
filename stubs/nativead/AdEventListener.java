// Stand-in for the Facebook Audience Network SDK (no ad server here; see NativeAdCore).
package nativead;

import errors.AdErrorInfo;

public interface AdEventListener {
    void onAdLoaded();

    void onError(AdErrorInfo error);

    void onAdClicked();

    void onLoggingImpression();
}
