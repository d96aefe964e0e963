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
    private final NativeAdCore a;

    /**
     * Both arguments are checked for null and the call does nothing if either is missing, so
     * callers may pass an absent image.
     */
    public static void downloadAndDisplayImage(a_2 nativeAdImage, ImageView imageView) {
        if (nativeAdImage == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        NativeAdCore.displayImage(nativeAdImage.a, imageView);
    }

    // Matches the views that render the ad's media.
    public static NativeAdCore.ViewFilter x() {
        // A fresh filter is built on each call; every constructor hands one to the NativeAdCore it
        // creates.
        return new NativeAdCore.ViewFilter() {
            @Override
            public boolean matches(View view) {
                return view instanceof MediaViewVideoRenderer ||
                        view instanceof com.facebook.ads.b_2 ||
                        view instanceof com.facebook.ads.internal.view.hscroll.b_2;
            }
        };
    }

    public NativeAd(Context context, com.facebook.ads.internal.adapters.h_2 adapter, AdConfig adConfig) {
        a = new NativeAdCore(context, adapter, adConfig, x());
    }

    public NativeAd(Context context, String placementId) {
        a = new NativeAdCore(context, placementId, x());
    }

    NativeAd(NativeAdCore internalAd) {
        this.a = internalAd;
    }

    /**
     * Wraps a new NativeAdCore built from the other ad's core, so the two wrappers do not share a
     * core object.
     */
    NativeAd(NativeAd ad) {
        this.a = new NativeAdCore(ad.a);
    }

    public NativeAdCore a() {
        return this.a;
    }

    public void a(View view) {
        this.a.registerView(view);
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        this.a.registerViewWithClickables(view, clickableViews);
    }

    /**
     * Only a non-null view turns media on; passing null leaves the current setting unchanged.
     */
    void a(MediaView mediaView) {
        if (mediaView != null) {
            this.a.setMediaViewEnabled(true);
        }
    }

    /**
     * A null listener is ignored and any listener already set stays in place.
     */
    public void setAdListener(final AdListener adListener) {
        if (adListener == null) {
            return;
        }

        // The adapter passes this wrapper, not the core, to every callback, and converts errors
        // with AdError.a before delivering them.
        this.a.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                adListener.onAdLoaded(NativeAd.this);
            }

            @Override
            public void onError(AdErrorInfo adError) {
                adListener.onError(NativeAd.this, AdError.a(adError));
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

    public void loadAd(EnumSet<MediaCacheFlag> cacheFlags) {
        // The null second argument is passed through to loadAd unchanged.
        this.a.loadAd(MediaCacheFlag.setToInternalSet(cacheFlags), null);
    }

    @Deprecated
    public void a(boolean enabled) {
        this.a.setAdLoadingEnabled(enabled);
    }

    com.facebook.ads.internal.adapters.h_2 b() {
        return this.a.getAdapter();
    }

    /**
     * Loads with only the NONE flag, i.e. nothing from the cache flag set.
     */
    public void c() {
        loadAd(EnumSet.of(MediaCacheFlag.NONE));
    }

    public void d() {
        this.a.destroy();
    }

    public boolean e() {
        return this.a.isAdLoaded();
    }

    public a_2 f() {
        // Returns null when the core has no icon, and otherwise a new wrapper on each call; g and
        // m follow the same rule.
        return this.a.getAdIcon() == null ? null : new a_2(this.a.getAdIcon());
    }

    public a_2 g() {
        return this.a.getAdCoverImage() == null ? null : new a_2(this.a.getAdCoverImage());
    }

    public String h() {
        return this.a.getAdTitle();
    }

    public String i() {
        return this.a.getAdSubtitle();
    }

    public String j() {
        return this.a.getAdBody();
    }

    @Deprecated
    public c_2 k() {
        return this.a.getAdStarRating() == null ? null : new c_2(this.a.getAdStarRating());
    }

    public String l() {
        return this.a.getAdCallToAction();
    }

    public a_2 m() {
        return this.a.getAdImage() == null ? null : new a_2(this.a.getAdImage());
    }

    public String n() {
        return this.a.getAdSocialContext();
    }

    public String o() {
        return this.a.getAdvertiserName();
    }

    String p() {
        return this.a.getPlacementId();
    }

    String q() {
        return this.a.getRequestId();
    }

    String r() {
        return this.a.getOriginalUrl();
    }

    l_2 s() {
        return l_2.fromInternalAutoplayBehavior(this.a.getAutoplayBehavior());
    }

    /**
     * Returns null, not an empty list, when the core has no child ads; each child is wrapped in a
     * new NativeAd.
     */
    List<NativeAd> t() {
        if (this.a.getChildAds() == null) {
            return null;
        }

        List<NativeAd> childAds = new ArrayList<>();
        for (NativeAdCore internalChildAd : this.a.getChildAds()) {
            childAds.add(new NativeAd(internalChildAd));
        }
        return childAds;
    }

    String u() {
        return this.a.getAdTag();
    }

    public void v() {
        this.a.unregisterView();
    }

    public void w() {
        this.a.release();
    }

    public enum MediaCacheFlag {
        NONE(CacheFlagType.NONE),

        ICON(CacheFlagType.ICON),

        IMAGE(CacheFlagType.IMAGE),

        VIDEO(CacheFlagType.VIDEO);

        public static final EnumSet<MediaCacheFlag> ALL = EnumSet.allOf(MediaCacheFlag.class);
        private final CacheFlagType a;

        MediaCacheFlag(CacheFlagType cacheFlagType) {
            this.a = cacheFlagType;
        }

        /**
         * Converts to the internal flag type; the result is a new HashSet and duplicates collapse.
         * A null argument fails in the loop.
         */
        public static Set<CacheFlagType> setToInternalSet(EnumSet<MediaCacheFlag> cacheFlags) {
            Set<CacheFlagType> internalCacheFlags = new HashSet<CacheFlagType>();
            for (MediaCacheFlag cacheFlag : cacheFlags) {
                internalCacheFlags.add(cacheFlag.a());
            }
            return internalCacheFlags;
        }

        CacheFlagType a() {
            return a;
        }

        /**
         * Exposes the numeric value of the wrapped internal flag.
         */
        public long getCacheFlagValue() {
            return a.getValue();
        }
    }

    public static class a_2 {
        private final ImageInfo a;

        a_2(ImageInfo image) {
            this.a = image;
        }

        public String a() {
            return a.getUrl();
        }

        public int b() {
            return a.getWidth();
        }

        public int c() {
            return a.getHeight();
        }
    }

    public static class c_2 {
        private final RatingInfo a;

        c_2(RatingInfo rating) {
            this.a = rating;
        }

        public double a() {
            return this.a.getValue();
        }
    }

}
