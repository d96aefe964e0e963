/*
 * Holds process-wide SDK state in static fields and, per instance, binds app views to cached ads
 * and relays their events. Static init methods set up AdMob, MobVista and MntLib once each, with
 * the last two gated on consent. An instance hands out its single reusable AdOptions through
 * optionsFor, whose bind call returns to bindAd. bindAd pairs the view with a NativeAdView, gets
 * the shared ad from AdCache, starts or joins its load, and registers the view with
 * ImpressionTracker. NativeAdView callbacks come back through the notify methods, which call the
 * instance listener and then the global one; destroy detaches every bound view.
 */
package ad.sdk;

import android.content.Context;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import ads.nativead.AdMobExpressAd;
import ads.nativead.BaseAd;

import com.google.android.gms.ads.MobileAds;
import com.welriren.MntLib;
import com.mobvista.msdk.MobVistaConstans;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;

import consent.ConsentManager;

import java.util.Map;

public class AdManager {
    private static boolean adMobInitialized;
    static boolean mntInitialized;
    static boolean sdkInitialized;
    public static boolean autoLoad = true;
    private static String unitId;
    public static Map<String, String> unitExtras;
    private static String appId;
    private static String appKey;
    public static Map<String, String> initExtras;
    public static int[] pageIds;
    public static Map<String, String> placementParams;
    public static Map<String, String> adParams;
    public static Map<String, String> appParams;

    private static AdViewListener globalListener;
    public static Map<String, int[]> unitCounts;
    /**
     * Maps each bound app view to the NativeAdView wrapping it, so rebinding the same view reuses
     * or replaces its wrapper.
     */
    private final Map<View, NativeAdView> viewAds = new ArrayMap<>();
    /**
     * One options object per manager: each optionsFor call resets and returns this same instance.
     */
    private final AdOptions options = new AdOptions();
    /**
     * Captured at construction, so initWithIds must run before any AdManager is created for this
     * field to be non-null; bindAd uses it without a check.
     */
    private final AdCache cache = AdCache.getInstance();

    private AdViewListener listener;

    public static AdMobExpressAd.AdSizeProvider defaultConfig;

    public static boolean testMode;

    public interface SdkBridge {

        void logEvent(Context context, String event, String value);

        void logEvent(Context context, String event, Map<String, String> params, int value);
    }

    private static SdkBridge bridge;

    public AdManager() {
        options.manager = this;
    }

    /**
     * init admob once
     *
     * @param context calling activity
     */
    private static void initAdMob(Context context, String appId) {
        // The flag is set before initialization, so a second call returns early even if the first
        // initialization failed.
        if (adMobInitialized) {
            return;
        } else {
            adMobInitialized = true;
        }

        if (testMode) {
            appId = "ca-app-pub-3940256099942544~3347511713";//test admob key
        }
        MobileAds.initialize(context, appId);
    }

    /**
     * forward an ad event to the bridge
     *
     * @param event event name
     * @param value event value
     */
    public static void logEvent(Context context, String event, String value) {
        // Events are dropped silently when no bridge is set.
        if (bridge != null) {
            bridge.logEvent(context, event, value);
        }
    }

    /**
     * init admob with extra parameters
     *
     * @param context calling activity
     * @param extras  custom keys
     */
    public static void initWithExtras(Context context, String appId, Map<String, String> extras) {
        // The extras are stored even when AdMob was already initialized and this call does nothing
        // else.
        adParams = extras;
        initAdMob(context, appId);
    }

    public static void logEvent(Context context, String event, Map<String, String> params, int value) {
        if (bridge != null) {
            bridge.logEvent(context, event, params, value);
        }
    }

    /**
     * set ad page ids and init the ad cache
     *
     * @param adId ad page id
     */
    public static void initWithIds(Context context, int[] adId) {
        // Also creates a fresh AdCache, replacing any earlier instance and its cached ads.
        setPageIds(adId);
        AdCache.init(context);
    }

    /**
     * Detaches the view from its cached ad, makes a final impression attempt, and lets the cache
     * discard the ad only if it failed.
     */
    private void destroyNativeAd(NativeAdView adv) {
        if (adv != null) {
            BaseAd ad = cache.get(adv.getPlacement(), adv.getSlot());
            if (ad != null) {
                // The listener is cleared only when it is this view, so another view bound to the
                // same shared ad keeps receiving events.
                if (ad.getListener() == adv) {
                    ad.setListener(null);
                }
            }
            ImpressionTracker.getInstance().untrack(adv);
            adv.release();
            cache.release(adv.getPlacement(), adv.getSlot());
        }
    }

    /**
     * set mobvista sdk params
     *
     * @param appId   ad app id
     * @param appKey  ad app key
     * @param extras  ad custom extras
     */
    public static void setInitParams(String appId, String appKey, Map<String, String> extras) {
        AdManager.appId = appId;
        AdManager.appKey = appKey;
        AdManager.initExtras = extras;
    }

    public static void setUnitParams(String unitId, Map<String, String> extras) {
        AdManager.unitId = unitId;
        AdManager.unitExtras = extras;
    }

    public static void setPageIds(int[] pageIds) {
        AdManager.pageIds = pageIds;
    }

    /**
     * init with set params
     */
    public static boolean initSdk(Context context) {
        return initMobVista(context, appId, appKey, initExtras);
    }

    public static boolean initMobVista(Context context, String appId, String appKey, Map<String, String> extras) {
        // Returns true at once after a successful init, even if consent has since changed.
        if (sdkInitialized) {
            return true;
        }
        setInitParams(appId, appKey, extras);
        // Without MobVista consent the SDK stays uninitialized, the parameters are still stored,
        // and the method returns false.
        if (ConsentManager.isMobVistaEnabled()) {
            MobVistaConstans.NATIVE_SHOW_LOADINGPAGER = true;
            MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
            sdk.init(sdk.getMVConfigurationMap(appId, appKey), context);
            sdkInitialized = true;
        }
        AdManager.initExtras = extras;
        return ConsentManager.isMobVistaEnabled();
    }

    public static boolean initMntDefault(Context context) {
        return initMntLib(context, unitId, unitExtras);
    }

    public static boolean initMntLib(final Context context, final String unitId, Map<String, String> extras) {
        // Same once-only, consent-gated pattern as initMobVista.
        if (mntInitialized) {
            return true;
        }
        setUnitParams(unitId, extras);
        AdManager.unitExtras = extras;
        if (ConsentManager.isMntEnabled()) {
            // MntLib.init runs on a background thread, and mntInitialized is set right after the
            // thread starts, before init has finished.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MntLib.init(context, unitId);
                }
            }).start();
            mntInitialized = true;
        }
        return ConsentManager.isMntEnabled();
    }

    /**
     * use ad must call this method for placement ad config
     *
     * @param placement who uses ad，management ad
     * @return option who can config ad
     */
    public AdOptions optionsFor(String placement) {
        // Throws IllegalAccessError when called off the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalAccessError("only use in UI thread!");
        }
        // Resetting the shared instance discards whatever the previous caller configured on it.
        options.reset();
        options.setPlacement(placement);
        return options;
    }

    /**
     * destroy ads uses method
     */
    public void destroy() {
        // Each wrapper releases its ad link and impression tracking; clearing the map and both
        // references afterwards keeps later callbacks from reaching this manager.
        for (Map.Entry<View, NativeAdView> ent : viewAds.entrySet()) {
            destroyNativeAd(ent.getValue());
        }
        viewAds.clear();
        listener = null;
        options.manager = null;
        // Runs after listeners are detached, so ads that only these views were listening to can
        // now be evicted once expired.
        if (cache != null) {
            cache.evictExpired();
        }
    }

    /**
     * view ad bind with {@link NativeAdView} by uis
     *
     * @param adView custom view
     * @param args   ad show config
     */
    void bindAd(View adView, AdOptions args) {
        String placement = args.getPlacement();
        int slot = args.getSlot();
        long refreshMillis = args.getRefreshMillis();
        boolean showLoading = args.isShowLoading();
        boolean frequencyCapped = args.isFrequencyCapped();
        boolean autoReload = args.isAutoReload();
        boolean enabled = args.isEnabled();
        boolean showCover = args.isShowCover();
        int adChoicesPlacement = args.getAdChoicesPlacement();
        boolean showMediaView = args.isShowMediaView();

        NativeAdView nav = viewAds.get(adView);
        // A wrapper is reused only for the same placement and slot; otherwise the old one is
        // untracked and released before a new one replaces it.
        if (nav == null || !TextUtils.equals(nav.getPlacement(), placement) || nav.getSlot() != slot) {
            if (nav != null) {
                ImpressionTracker.getInstance().untrack(nav);
                nav.release();
            }
            nav = new NativeAdView(this, adView);
        }

        // Copies the bind options onto the wrapper, which keeps its own showLoading and
        // adChoicesPlacement values.
        nav.copyFrom(args);
        // Cleared first so the wrapper holds no stale ad while the cache lookup runs.
        nav.ad = null;

        // obtain already calls tryShow before the settings below are applied to the ad.
        BaseAd ad = cache.obtain(placement, slot, args);
        ad.setRefreshMillis(refreshMillis);
        ad.setFrequencyCapped(frequencyCapped);
        ad.setAutoReload(autoReload);
        ad.setEnabled(enabled);
        ad.setShowCover(showCover);
        ad.setAdChoicesPlacement(adChoicesPlacement);
        ad.setShowMediaView(showMediaView);
        nav.ad = ad;

        // An ad that is already loading or settled is not loaded again; the view only becomes
        // its listener.
        if (!ad.isLoading() && !ad.isSettled()) {
            ad.load(nav);
        } else {
            ad.setListener(nav);
        }
        // With showLoading true, the ad resets this view's children to their loading state right
        // away.
        if (showLoading) {
            ad.resetViews(nav);
        }
        viewAds.put(adView, nav);
        // Starts impression polling for this wrapper; track schedules polling only when nothing
        // was pending.
        ImpressionTracker.getInstance().track(nav);
    }

    /**
     * when ad load starts be called
     */
    public void notifyAdLoading(View ad, BaseAd nad) {
        // Both listeners are optional and are called in the same order by each notify method.
        if (listener != null) {
            listener.onAdLoading(ad, nad);
        }
        if (globalListener != null) {
            globalListener.onAdLoading(ad, nad);
        }
    }

    /**
     * when ad load fails
     */
    public void notifyAdError(View ad, BaseAd nad, Object errorCode, String errorMessage) {
        if (listener != null) {
            listener.onAdError(ad, nad, errorCode, errorMessage);
        }
        if (globalListener != null) {
            globalListener.onAdError(ad, nad, errorCode, errorMessage);
        }
    }

    /**
     * @param listener set ad config listener
     */
    public void setListener(AdViewListener listener) {
        // A null listener leaves only the global listener receiving events.
        this.listener = listener;
    }

    /**
     * @param ad ad be loaded
     */
    public void notifyAdLoaded(View ad, BaseAd nad) {
        if (listener != null) {
            listener.onAdLoaded(ad, nad);
        }
        if (globalListener != null) {
            globalListener.onAdLoaded(ad, nad);
        }
    }

    /**
     * when ad be clicked
     */
    public void notifyAdClicked(View ad, BaseAd nad) {
        if (listener != null) {
            listener.onAdClicked(ad, nad);
        }
        if (globalListener != null) {
            globalListener.onAdClicked(ad, nad);
        }
    }

    public void notifyAdImpression(View ad, BaseAd nad) {
        if (listener != null) {
            listener.onAdImpression(ad, nad);
        }
        if (globalListener != null) {
            globalListener.onAdImpression(ad, nad);
        }
    }

    public void notifyAdShown(View ad, BaseAd nad) {
        if (listener != null) {
            listener.onAdShown(ad, nad);
        }
        if (globalListener != null) {
            globalListener.onAdShown(ad, nad);
        }
    }
}
