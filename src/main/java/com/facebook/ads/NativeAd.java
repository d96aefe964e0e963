/*
 * Wraps a NativeAdCore as the public ad object, and forwards every load, view registration,
 * teardown and content call to it. Content the core returns as ImageInfo or RatingInfo is
 * rewrapped in the nested Image and Rating classes. Load flags travel the other way, mapped from
 * MediaCacheFlag to the core's CacheFlagType set. The public constructors hand the core the same
 * media view filter, so it can tell which views show the ad's media. Listener callbacks are
 * rerouted so listeners receive this wrapper rather than the core.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import config.AdConfig;
import errors.AdErrorInfo;
import nativead.AdEventListener;
import nativead.CacheFlagType;
import nativead.ImageInfo;
import nativead.NativeAdCore;
import nativead.RatingInfo;

public class NativeAd implements Ad {
    /**
     * The core that does all the work; each constructor sets it once and it is never replaced.
     */
    private final NativeAdCore a;

    /**
     * Does nothing if either argument is null; otherwise hands the image's inner ImageInfo, not
     * the Image wrapper, to the core for display.
     */
    public static void downloadAndDisplayImage(Image nativeAdImage, ImageView imageView) {
        if (nativeAdImage == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        NativeAdCore.displayImage(nativeAdImage.a, imageView);
    }

    // Matches the views that render the ad's media.
    public static NativeAdCore.ViewFilter mediaViewFilter() {
        return new NativeAdCore.ViewFilter() {
            @Override
            public boolean matches(View view) {
                // A view matches if it is an instance of any of the three listed types or a
                // subclass of one; null fails every instanceof check and so never matches.
                return view instanceof MediaViewVideoRenderer ||
                        view instanceof com.facebook.ads.b_2 ||
                        view instanceof com.facebook.ads.internal.view.hscroll.b_2;
            }
        };
    }

    public NativeAd(Context context, com.facebook.ads.internal.adapters.h_2 adapter, AdConfig adConfig) {
        a = new NativeAdCore(context, adapter, adConfig, mediaViewFilter());
    }

    public NativeAd(Context context, String placementId) {
        a = new NativeAdCore(context, placementId, mediaViewFilter());
    }

    NativeAd(NativeAdCore internalAd) {
        this.a = internalAd;
    }

    /**
     * Gives this wrapper its own core instance, built from the other ad's core, so the two
     * wrappers hold different core objects.
     */
    NativeAd(NativeAd ad) {
        this.a = new NativeAdCore(ad.a);
    }

    public NativeAdCore getInternalNativeAd() {
        return this.a;
    }

    public void registerViewForInteraction(View view) {
        this.a.registerView(view);
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        this.a.registerViewWithClickables(view, clickableViews);
    }

    /**
     * Only ever enables media on the core; a null view is ignored, and nothing here turns media
     * back off.
     */
    void setMediaView(MediaView mediaView) {
        if (mediaView != null) {
            this.a.setMediaViewEnabled(true);
        }
    }

    public void setAdListener(final AdListener adListener) {
        // An early return on null leaves whatever listener the core already holds in place.
        if (adListener == null) {
            return;
        }

        // The adapter passes this wrapper, not the core, to every callback, and converts errors
        // with AdError.fromInternal before delivering them.
        this.a.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                adListener.onAdLoaded(NativeAd.this);
            }

            @Override
            public void onError(AdErrorInfo adError) {
                adListener.onError(NativeAd.this, AdError.fromInternal(adError));
            }

            @Override
            public void onAdClicked() {
                adListener.onAdClicked(NativeAd.this);
            }

            @Override
            public void onLoggingImpression() {
                adListener.onLoggingImpression(NativeAd.this);
            }
        });
    }

    /**
     * Converts the public flags into a new set of CacheFlagType values before loading; the second
     * argument to the core's loadAd is always null here.
     */
    public void loadAd(EnumSet<MediaCacheFlag> cacheFlags) {
        this.a.loadAd(MediaCacheFlag.setToInternalSet(cacheFlags), null);
    }

    @Deprecated
    public void setAdLoadingEnabled(boolean enabled) {
        this.a.setAdLoadingEnabled(enabled);
    }

    com.facebook.ads.internal.adapters.h_2 getAdapter() {
        return this.a.getAdapter();
    }

    public void loadAd() {
        // With no flags given, the core receives a set holding only CacheFlagType.NONE.
        loadAd(EnumSet.of(MediaCacheFlag.NONE));
    }

    public void destroy() {
        this.a.destroy();
    }

    public boolean isAdLoaded() {
        return this.a.isAdLoaded();
    }

    public Image getAdIcon() {
        // Returns null when the core has no icon, and otherwise a new wrapper on each call;
        // getAdCoverImage and getAdImage follow the same rule.
        return this.a.getAdIcon() == null ? null : new Image(this.a.getAdIcon());
    }

    public Image getAdCoverImage() {
        return this.a.getAdCoverImage() == null ? null : new Image(this.a.getAdCoverImage());
    }

    public String getAdTitle() {
        return this.a.getAdTitle();
    }

    public String getAdSubtitle() {
        return this.a.getAdSubtitle();
    }

    public String getAdBody() {
        return this.a.getAdBody();
    }

    @Deprecated
    public Rating getAdStarRating() {
        // Same rule as the image getters: null when the core has none, otherwise a new Rating on
        // each call.
        return this.a.getAdStarRating() == null ? null : new Rating(this.a.getAdStarRating());
    }

    public String getAdCallToAction() {
        return this.a.getAdCallToAction();
    }

    public Image getAdImage() {
        return this.a.getAdImage() == null ? null : new Image(this.a.getAdImage());
    }

    public String getAdSocialContext() {
        return this.a.getAdSocialContext();
    }

    public String getAdvertiserName() {
        return this.a.getAdvertiserName();
    }

    String getPlacementId() {
        return this.a.getPlacementId();
    }

    String getRequestId() {
        return this.a.getRequestId();
    }

    String getOriginalUrl() {
        return this.a.getOriginalUrl();
    }

    VideoAutoplayBehavior getAdAutoplayBehavior() {
        // A null AutoplayMode from the core maps to DEFAULT.
        return VideoAutoplayBehavior.fromInternalAutoplayBehavior(this.a.getAutoplayBehavior());
    }

    /**
     * Returns null, not an empty list, when the core has no child ads; each child is wrapped in a
     * new NativeAd.
     */
    List<NativeAd> getChildAds() {
        if (this.a.getChildAds() == null) {
            return null;
        }

        List<NativeAd> childAds = new ArrayList<>();
        for (NativeAdCore internalChildAd : this.a.getChildAds()) {
            childAds.add(new NativeAd(internalChildAd));
        }
        return childAds;
    }

    String getAdTag() {
        return this.a.getAdTag();
    }

    public void unregisterView() {
        this.a.unregisterView();
    }

    public void release() {
        this.a.release();
    }

    /**
     * Each public flag is bound to the same-named CacheFlagType.
     */
    public enum MediaCacheFlag {
        NONE(CacheFlagType.NONE),

        ICON(CacheFlagType.ICON),

        IMAGE(CacheFlagType.IMAGE),

        VIDEO(CacheFlagType.VIDEO);

        /**
         * Holds all four constants, NONE included.
         */
        public static final EnumSet<MediaCacheFlag> ALL = EnumSet.allOf(MediaCacheFlag.class);
        private final CacheFlagType a;

        MediaCacheFlag(CacheFlagType cacheFlagType) {
            this.a = cacheFlagType;
        }

        /**
         * Builds a new HashSet, so iteration order is not kept; for example {ICON, VIDEO} becomes
         * {CacheFlagType.ICON, CacheFlagType.VIDEO}. An empty input gives an empty set, and a null
         * input throws NullPointerException in the for-each.
         */
        public static Set<CacheFlagType> setToInternalSet(EnumSet<MediaCacheFlag> cacheFlags) {
            Set<CacheFlagType> internalCacheFlags = new HashSet<CacheFlagType>();
            for (MediaCacheFlag cacheFlag : cacheFlags) {
                internalCacheFlags.add(cacheFlag.getInternalFlag());
            }
            return internalCacheFlags;
        }

        CacheFlagType getInternalFlag() {
            return a;
        }

        public long getCacheFlagValue() {
            return a.getValue();
        }
    }

    /**
     * Read-only view over an ImageInfo; the package-private constructor means code outside this
     * package cannot create one.
     */
    public static class Image {
        private final ImageInfo a;

        Image(ImageInfo image) {
            this.a = image;
        }

        public String getUrl() {
            return a.getUrl();
        }

        public int getWidth() {
            return a.getWidth();
        }

        public int getHeight() {
            return a.getHeight();
        }
    }

    /**
     * Read-only view over a RatingInfo, built the same way as Image.
     */
    public static class Rating {
        private final RatingInfo a;

        Rating(RatingInfo rating) {
            this.a = rating;
        }

        public double getValue() {
            return this.a.getValue();
        }
    }

}
