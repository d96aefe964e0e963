/*
 * Runs several network ads for one unit at once and reports them as a single ad. load asks
 * AdFactory for one sub-ad per entry in subAdIds, keeps those that have a remote unit id and loads
 * each with this object as the listener. Every sub-ad result therefore comes back through
 * onAdLoaded or onAdError into checkSubAds. As soon as every sub-ad ahead of the first finished
 * one has settled, that one becomes activeAd, the others are released and one loaded event reaches
 * the outer listener. If all of them settle and none finished, one error event is sent instead.
 * View, expiry, ready and bind calls are then passed on to activeAd.
 */
package ads.nativead;

import ad.sdk.AdFactory;
import ad.sdk.AdManager;
import ad.sdk.NativeAdView;

import android.content.Context;

import java.util.Map;

public class MultiAd extends BaseAd implements AdEventListener {
    private BaseAd activeAd;
    private BaseAd[] subAds;
    private static AdFactory adFactory = new AdFactory();
    /**
     * Network ids come from AdManager.unitCounts for this unit, or from AdManager.pageIds when
     * there is no entry.
     */
    private int[] subAdIds;

    public MultiAd(Context context, String adUnitId) {
        super(context, adUnitId);
        subAdIds = AdManager.unitCounts != null && AdManager.unitCounts.get(adUnitId) != null ? AdManager.unitCounts.get(adUnitId) : AdManager.pageIds;
    }

    /**
     * Walks the sub-ads in order and stops at the first null slot, since sub-ads are packed from
     * the front. A sub-ad still loading keeps the whole set unsettled. If none is still loading,
     * the first finished one wins.
     */
    private void checkSubAds() {
        // Once a winner is chosen, later sub-ad callbacks change nothing.
        if (finished) return;
        if (subAds == null) return;
        AdEventListener listener = this.listener;
        boolean allSettled = true;
        for (int i = 0; i < subAds.length; i++) {
            final BaseAd subAd = subAds[i];
            if (subAd == null) break;
            if (!subAd.isSettled()) {
                allSettled = false;
                break;
            }
            // Example: if sub-ad 0 failed and sub-ad 1 finished while sub-ad 2 is still loading,
            // sub-ad 1 wins at once. If sub-ad 0 is still loading, nothing is decided yet, even
            // when later ones have finished.
            if (subAd.isFinished()) {
                finished = true;
                activeAd = subAd;
                break;
            }
        }
        setSettled(allSettled);
        if (isSettled()) {
            lastLoadedTime = System.currentTimeMillis();
            if (finished) {
                if (listener != null) listener.onAdLoaded(this);
            } else {
                // Error code 0 with an empty message is reported when every started sub-ad failed.
                if (listener != null) listener.onAdError(this, 0, "");
            }
            // Only the winner is kept; the losing sub-ads' SDK objects are torn down.
            for (final BaseAd subAd : subAds) {
                if (subAd != null && subAd != activeAd) {
                    subAd.release();
                }
            }
        }
    }

    @Override
    public void resetViews(NativeAdView nativeAd) {
        if (activeAd == null) {
            super.resetViews(nativeAd);
            if (isFailed()) {
                showDefaultAd(nativeAd);
            }
        } else {
            // The outer frequency-cap setting is pushed down because isExpired is passed on to
            // activeAd.
            activeAd.setFrequencyCapped(frequencyCapped);
            activeAd.resetViews(nativeAd);
        }
    }

    @Override
    public void onAdLoading(BaseAd ad) {
        // Each sub-ad's loading event is forwarded as coming from this wrapper, so the outer
        // listener may receive several.
        if (listener != null) listener.onAdLoading(this);
    }

    @Override
    public void onAdError(BaseAd ad, Object errorCode, String errorMessage) {
        checkSubAds();
    }

    @Override
    public boolean isExpired(long nowTimeMs) {
        if (activeAd != null) return activeAd.isExpired(nowTimeMs);
        return super.isExpired(nowTimeMs);
    }

    @Override
    public void onAdLoaded(BaseAd ad) {
        checkSubAds();
    }

    @Override
    public void onAdClicked(BaseAd ad) {
        onOpened();
    }

    @Override
    public void onAdShown(BaseAd ad) {
        // Forwards the sub-ad itself rather than this wrapper.
        if (listener != null) listener.onAdShown(ad);
    }

    @Override
    protected String getAdType() {
        return "admulti";
    }

    @Override
    public void setReady(boolean ready) {
        super.setReady(ready);
        // Keeps the active sub-ad's ready flag in step with this one, because its frequency check
        // in isExpired reads that flag.
        if (activeAd != null) activeAd.ready = this.ready;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (subAds != null) {
            for (final BaseAd subAd : subAds) {
                if (subAd != null) subAd.setEnabled(enabled);
            }
        }
    }

    @Override
    protected Map<String, String> getRemoteIds() {
        return null;
    }

    @Override
    public void setShowCover(boolean showCover) {
        super.setShowCover(showCover);
        if (subAds != null) {
            for (final BaseAd subAd : subAds) {
                if (subAd != null) subAd.setShowCover(showCover);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        if (subAds != null) {
            for (int i = 0; i < subAds.length; i++) {
                final BaseAd subAd = subAds[i];
                // Sub-ads are packed into the array in order, so the first null slot ends the
                // walk.
                if (subAd == null) break;
                subAd.release();
                subAds[i] = null;
            }
            subAds = null;
        }
    }

    @Override
    public void bindView(NativeAdView nativeAd) {
        if (activeAd != null) activeAd.bindView(nativeAd);
    }

    @Override
    public void load(AdEventListener listener) {
        // super.load runs this class's release, which tears down the previous sub-ads and clears
        // subAds, so a fresh array is made below. It also posts this wrapper's own timeout.
        super.load(listener);
        activeAd = null;
        Context context = this.context;
        if (context == null) return;
        if (subAds == null) subAds = new BaseAd[subAdIds.length];
        int index = 0;
        for (int i = 0; i < subAdIds.length; i++) {
            int adId = subAdIds[i];
            BaseAd ad = adFactory.create(context, adId, this.adUnitId);
            // Ids the factory cannot build, or that have no remote unit id, are skipped. index
            // advances only for kept ads, which leaves any unused slots null at the end.
            if (ad == null || !ad.hasAdUnitId()) continue;
            subAds[index] = ad;
            ad.setEnabled(enabled);
            ad.setShowCover(showCover);
            ad.setAdChoicesPlacement(adChoicesPlacement);
            ad.setShowMediaView(showMediaView);
            // Each sub-ad reports to this wrapper, not to the outer listener.
            ad.load(this);
            index++;
        }
    }
}
