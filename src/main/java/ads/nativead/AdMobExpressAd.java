/*
 * Wraps a Google NativeExpressAdView as one ad unit on the BaseAd lifecycle. load builds the view
 * and sends the request, and the SDK listener forwards failure, load and open events into BaseAd's
 * onError, onLoaded and onOpened. resetViews then moves that view into the holder's admob
 * container. The view is created in load and destroyed in release, so resetViews shows the default
 * ad whenever release has run without a later load.
 */
package ads.nativead;

import ad.sdk.AdManager;
import ad.sdk.NativeAdView;
import consent.ConsentManager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Map;

public class AdMobExpressAd extends BaseAd {
    private NativeExpressAdView expressView;
    /**
     * Indexed by the SDK's numeric error code, so the order of entries must match those codes.
     */
    static final String[] ERROR_NAMES = {"ERROR_CODE_INTERNAL_ERROR", "ERROR_CODE_INVALID_REQUEST", "ERROR_CODE_NETWORK_ERROR", "ERROR_CODE_NO_FILL",};

    /**
     * Example: code 3 gives "ERROR_CODE_NO_FILL", while a negative code or any code of 4 and above
     * gives "UNKNOW". AdMobNativeAd reuses this for its own errors.
     */
    static String errorName(int errorCode) {
        if (errorCode < 0 || errorCode >= ERROR_NAMES.length) return "UNKNOW";
        return ERROR_NAMES[errorCode];
    }

    protected AdMobExpressAd() {
        super(null, null);
    }

    private AdSize resolveAdSize() {
        // The size comes from the shared default configuration, keyed by this ad's context and
        // local unit id.
        return AdManager.defaultConfig.getAdSize(context, adUnitId);
    }

    public interface AdSizeProvider {
        AdSize getAdSize(Context context, String adUnitId);
    }

    @Override
    public void resetViews(NativeAdView nativeAd) {
        super.resetViews(nativeAd);
        // expressView is assigned at the start of load, so this branch runs even before the
        // request has returned.
        if (expressView != null) {
            // The express view renders itself, so no icon or image load is waited for and both
            // readiness flags are set at once.
            nativeAd.dataReady = true;
            nativeAd.viewReady = true;
            if (nativeAd.fbAdView != null) nativeAd.fbAdView.setVisibility(View.INVISIBLE);
            if (nativeAd.admobContainer != null) nativeAd.admobContainer.setVisibility(View.VISIBLE);
            if (nativeAd.adSignView != null) nativeAd.adSignView.setVisibility(View.INVISIBLE);
            if (nativeAd.admobContainer != null) {
                if (nativeAd.admobContainer.getChildCount() > 0) nativeAd.admobContainer.removeAllViews();
                // A view that still has a parent cannot be added to another ViewGroup, so it is
                // detached first when it is rebound to a new holder.
                if (expressView.getParent() != null) ((ViewGroup) expressView.getParent()).removeView(expressView);
                nativeAd.admobContainer.addView(expressView);
            }
            nativeAd.updateVisibility();
        } else {
            showDefaultAd(nativeAd);
        }
    }

    @Override
    public void load(AdEventListener listener) {
        super.load(listener);
        expressView = new NativeExpressAdView(context);
        final AdSize adSize = resolveAdSize();
        expressView.setAdSize(adSize);
        // The SDK gets the remote id looked up from placementParams, not the local adUnitId.
        expressView.setAdUnitId(remoteAdUnitId);
        expressView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                final String errorMsg = errorName(errorCode);
                onError(errorCode, errorMsg);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                onLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                onOpened();
            }
        });
        AdRequest.Builder adB = new AdRequest.Builder();
        // Without consent, the request carries the "npa"="1" network extra, which asks AdMob for
        // non-personalized ads.
        if (!ConsentManager.isConsentGiven()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adB.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        expressView.loadAd(adB.build());
    }

    @Override
    public void bindView(NativeAdView nativeAd) {
    }

    @Override
    protected String getAdType() {
        return "admob";
    }

    @Override
    protected Map<String, String> getRemoteIds() {
        return AdManager.placementParams;
    }

    @Override
    public void release() {
        super.release();
        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }
    }

    @Override
    protected long getFrequencyCapMs() {
        // BaseAd.isExpired reads this value. Once the ad is frequency-capped and ready, it counts
        // as expired 60 s after its last load result.
        return 60 * 1000;
    }
}
