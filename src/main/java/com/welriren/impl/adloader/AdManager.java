/*
 * Static entry point for loading ads. init checks the channel and app key, stores them, and on its
 * first full run starts the task pool, app setup, config loading, connectivity observing and
 * broadcast receivers. loadAd serves a cached offline response, or fetches one when none is cached
 * or it has expired. loadBuildAd sends a placement request whose callback creates the matching ad
 * type. Both loaders need a non-null context and a stored key that is non-empty and differs from
 * the decoded default key; otherwise they report NO_APPKEY.
 */
package com.welriren.impl.adloader;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welriren.Ad;
import com.welriren.AdError;
import com.welriren.ExAd;
import com.welriren.IAdListener;
import com.welriren.MntAdConfig;
import com.welriren.MntBroadcastReceiver;
import com.welriren.MntBuild;
import com.welriren.impl.Constants;
import com.welriren.impl.IntentActions;
import com.welriren.impl.core.BaseTask;
import com.welriren.impl.core.Keys;
import com.welriren.impl.core.Preferences;
import com.welriren.impl.core.SdkUtils;
import com.welriren.impl.core.setup.AppSetup;
import com.welriren.impl.network.NetworkReceiver;
import com.welriren.impl.model.AdResponse;
import com.welriren.impl.request.AdRequest;
import com.welriren.impl.request.OfflineAdRequest;
import com.welriren.impl.config.loader.ConfigLoader;
import com.welriren.impl.view.InternalBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class AdManager {

    /**
     * Shared by every static method. It stays null until init or setAppContext runs, and while it
     * is null both loaders report NO_APPKEY.
     */
    private static Context appContext;
    /**
     * Compiled once. find() rejects a channel that contains a match anywhere, not only one that
     * matches as a whole.
     */
    private static final Pattern channelPattern = Pattern.compile(Constants.CHANNEL_PATTERN);
    /**
     * Set true only after the last receiver is registered. If an exception is thrown earlier in
     * setup, it stays false and the next init call runs the setup again.
     */
    private static boolean initialized = false;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Synchronized so that concurrent calls cannot both pass the initialized check. Every
     * Throwable is caught and printed, so init never throws into the host app. appContext is
     * assigned before the channel and key checks. A rejected call still leaves it non-null, and
     * the loaders then fail on the stored-key check instead.
     */
    public static synchronized void init(Context context, String appKey, MntAdConfig config) {
        try {
            if (context == null) {
                Log.e(Constants.LOG_TAG, Constants.NULL_CONTEXT_MESSAGE);
                return;
            }
            // The static field keeps the application-wide context rather than the caller's
            // context, which may be a short-lived component.
            appContext = context.getApplicationContext();
            SdkUtils.initialize(context);
            // A null config or an empty channel skips this check. Only a channel that contains a
            // pattern match is rejected, with a long Toast and no save.
            if (config != null && !TextUtils.isEmpty(config.getChannel()) && AdManager.channelPattern.matcher(config.getChannel()).find()) {
                Toast.makeText(AdManager.appContext, Constants.INVALID_CHANNEL_MESSAGE, Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(appKey)) {
                Toast.makeText(AdManager.appContext, Constants.EMPTY_APP_KEY_MESSAGE, Toast.LENGTH_LONG).show();
                return;
            }
            String stored = Preferences.getAppKey(AdManager.appContext);
            // When the stored key equals the decoded default key, all stored preferences are
            // cleared before the new key and config are saved.
            if (!TextUtils.isEmpty(stored) && stored.equals(SdkUtils.decode(Keys.DEFAULT_APP_KEY))) {
                Preferences.clear(AdManager.appContext);
            }
            // Runs on every accepted call, even after setup. A later init therefore replaces the
            // key and config without repeating the one-time setup.
            Preferences.save(AdManager.appContext, appKey, config);
            if (!initialized) {
                BaseTask.initialize();
                AppSetup.getInstance(AdManager.appContext).start();
                ConfigLoader.getInstance(AdManager.appContext).load(null);
                // The connectivity observer is attached only on API 16 and above. On older devices
                // this part of setup is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    NetworkReceiver.getInstance(AdManager.appContext).register();
                    NetworkReceiver receiver = NetworkReceiver.getInstance(AdManager.appContext);
                    ConnectivityObserver observer = new ConnectivityObserver(AdManager.appContext);
                    receiver.idle = false;
                    // 同一个观察者只添加一次
                    if (!receiver.observers.contains(observer)) {
                        synchronized (receiver.observers) {
                            receiver.observers.add(observer);
                        }
                    }
                }
                // The receiver is registered at runtime only when isReceiverDeclared reports
                // false. Its filter also requires the data scheme, so intents without that scheme
                // do not match. A failure here is swallowed so that the rest of setup still runs.
                if (!SdkUtils.isReceiverDeclared(AdManager.appContext)) {
                    try {
                        IntentFilter intfilter = new IntentFilter(IntentActions.PRIMARY_ACTION);
                        intfilter.addAction(IntentActions.SECONDARY_ACTION);
                        intfilter.addDataScheme(Constants.RECEIVER_DATA_SCHEME);
                        AdManager.appContext.getApplicationContext().registerReceiver(new MntBroadcastReceiver(), intfilter);
                    } catch (Throwable e) {
                    }
                }
                // USER_PRESENT is broadcast when the user unlocks the device. This receiver is
                // registered on every first-time setup, whatever the manifest declares.
                AdManager.appContext.registerReceiver(new InternalBroadcastReceiver(), new IntentFilter("android.intent.action.USER_PRESENT"));
                initialized = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null listener is allowed; errors are then dropped. A cached response that is non-null and
     * not expired is dispatched at once. Otherwise an OfflineAdRequest runs with the listener
     * wrapped in OfflineAdCallback.
     */
    public static void loadAd(IAdListener listener) {
        if (appContext == null) {
            if (listener != null) {
                listener.onAdError(AdError.NO_APPKEY);
            }
        } else {
            String stored = Preferences.getAppKey(appContext);
            if (TextUtils.isEmpty(stored) || stored.equals(SdkUtils.decode(Keys.DEFAULT_APP_KEY))) {
                if (listener != null) {
                    listener.onAdError(AdError.NO_APPKEY);
                }
            } else {
                AdResponse ad = OfflineAdRequest.getCachedResponse(appContext);
                if (ad == null || ad.isExpired()) {
                    new OfflineAdRequest(appContext, new OfflineAdCallback(listener)).execute();
                } else {
                    dispatchResponse(ad, listener);
                }
            }
        }
    }

    /**
     * Takes Object, and anything that is not an MntBuild, including null, returns silently.
     * Otherwise it applies the same context and key checks as loadAd. It then sends an AdRequest
     * for the build's placement and type, with a RequestCallback bound to that build.
     */
    public static void loadBuildAd(Object build) {
        try {
            if (build == null || !(build instanceof MntBuild)) {
                return;
            }
            MntBuild b = (MntBuild)build;
            if (appContext == null) {
                if (b.mAdListener != null) {
                    b.mAdListener.onAdError(AdError.NO_APPKEY);
                }
                return;
            }
            String stored = Preferences.getAppKey(appContext);
            if (TextUtils.isEmpty(stored) || stored.equals(SdkUtils.decode(Keys.DEFAULT_APP_KEY))) {
                if (b.mAdListener != null) {
                    b.mAdListener.onAdError(AdError.NO_APPKEY);                    
                }
                return;
            }
            AdRequest request = new AdRequest(b.mContext, b.mPlacementId, b.getType(), new RequestCallback(b));
            request.execute();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Checks run in order: missing or empty items give NO_OFFERS, then a code other than 200 gives
     * SERVER_ERROR. A response with code 500 and no items therefore reports NO_OFFERS. With code
     * 200 and three items, the listener gets a list of three ExAd in item order.
     */
    static void dispatchResponse(AdResponse ad, IAdListener listener) {
        if (ad == null || ad.items == null || ad.items.size() <= 0) {
            if (listener != null) {
                listener.onAdError(AdError.NO_OFFERS);
            }
            return;
        }
        if (ad.code != 200) {
            if (listener != null) {
                listener.onAdError(AdError.SERVER_ERROR);
            }
            return;
        }
        // With no listener, nothing is built, because the list would have no receiver.
        if (listener == null) {
            return;
        }
        List<ExAd> ads = new ArrayList<ExAd>(ad.items.size());
        for (AdResponse.AdItem item : ad.items) {
            // Every field comes from item.info except impressionUrl, which is read from the item
            // itself. Each item must therefore have a non-null info.
            Ad r = new Ad(item.info.id, item.info.title, item.info.description, item.info.iconUrl, item.info.imageUrl, item.info.clickUrl, item.info.packageName, item.info.category, item.info.rating, item.info.storeUrl, item.impressionUrl, item.info.callToAction, item.info.videoUrl);
            ExAd exad = new ExAd(r, item.info.extraInfo);
            ads.add(exad);
        }
        if (listener != null) {
            listener.onAdLoadFinish(ads);
        }
    }
}
