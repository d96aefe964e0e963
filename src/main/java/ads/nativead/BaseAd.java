/*
 * Holds the lifecycle shared by native ad units that concrete networks extend. load resets the
 * flags and starts a timeout. A subclass's SDK callback then ends the load through onLoaded or
 * onError, and both of these stamp lastLoadedTime, settle the ad and report to the
 * AdEventListener. isExpired, tryShow and isFailed read these flags to decide when a shown ad must
 * be reloaded. resetViews and showDefaultAd prepare a NativeAdView holder, and loadImage fills its
 * icon and image through Glide while setting the holder's readiness flags. release runs at the
 * start of every load, so subclasses place their SDK teardown in an override of it.
 */
package ads.nativead;

import ad.sdk.AdManager;
import ad.sdk.AdUtils;
import ad.sdk.NativeAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ads.R;

import java.util.Map;

/**
 * Base for one native ad unit: tracks load state (loading, settled, finished, ready, opened) and
 * the time of the last load result, and drives a shared timeout on the main handler.
 */
public abstract class BaseAd {
    /**
     * The local unit id. It is the key for the remote id lookup and is reused as the log key and
     * by toString.
     */
    protected final String adUnitId;
    /**
     * One handler is shared by all ads, so each ad cancels only its own timeoutTask.
     */
    private static final Handler handler = new Handler();
    protected AdEventListener listener;
    protected boolean enabled = true;
    private boolean autoReload;
    protected boolean loading;
    private boolean settled;
    private long loadStartTime;
    /**
     * Age limit for a load result, 30 minutes by default, checked in isExpired.
     */
    private long refreshMillis = 30 * 60 * 1000;
    /**
     * When true, holder readiness waits for Glide's image callbacks; when false, subclasses set
     * readiness at bind time.
     */
    protected boolean showCover = true;
    protected boolean ready;
    /**
     * Long.MAX_VALUE means there has been no load result since the last load. This keeps the age
     * checks in isExpired from firing while a request is pending.
     */
    protected long lastLoadedTime = Long.MAX_VALUE;
    protected boolean opened;
    protected boolean frequencyCapped;
    protected boolean showMediaView = false;
    protected boolean finished;
    /**
     * 0 is top-left, 1 top-right, 2 bottom-right and 3 bottom-left, as mapped in resetViews. Any
     * other value falls back to top-right.
     */
    protected int adChoicesPlacement = 1;
    protected String remoteAdUnitId;
    private Runnable timeoutTask;
    /**
     * Forced expiry flag, set by subclasses and cleared at the start of each load.
     */
    boolean expired = false;
    protected Context context;
    private final String key;

    public BaseAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        // getRemoteIds runs before subclass fields are initialized, so the overrides shown read
        // only static maps. A missing map or entry leaves remoteAdUnitId null, which makes
        // hasAdUnitId false.
        Map<String, String> map = getRemoteIds();
        remoteAdUnitId = map != null ? map.get(this.adUnitId) : null;
        key = this.adUnitId;
        initTimeout();
    }

    private void initTimeout() {
        // The task is built once and reposted on each load. With a non-positive timeout no task
        // exists, and loads never time out.
        if (getTimeoutMs() > 0) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // A result that arrives first settles the load, so a late timeout is dropped
                    // instead of reporting a second error.
                    if (!settled) onError(-1234, "");
                }
            };
        }
    }

    public AdEventListener getListener() {
        return listener;
    }

    public void setAdChoicesPlacement(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
    }

    /**
     * Ends a load as failed: it stamps lastLoadedTime, marks the ad settled and not finished (so
     * isFailed is true), cancels the timeout, then notifies the listener.
     */
    protected void onError(int errorCode, String errorMsg) {
        // -1234 is the load timeout; it and -12345 are not reported
        if (errorCode != -1234 && errorCode != -12345) {
            int loadTime = (int) (System.currentTimeMillis() - loadStartTime);
            AdManager.logEvent(context, getAdType() + "_error_loadtime", null, loadTime);
            // Example: for an AdMob unit with code 3 and message "ERROR_CODE_NO_FILL", this logs
            // the event "admob_error" with the value key + "#3-ERROR_CODE_NO_FILL". An empty
            // message leaves just "#3".
            String msg = String.valueOf(errorCode);
            if (!TextUtils.isEmpty(errorMsg)) msg += "-" + errorMsg;
            String name = getAdType() + "_error";
            String value = key + "#" + msg;
            AdManager.logEvent(context, name, value);
            Log.e(BaseAd.class.getSimpleName(), name + ":" + value);
        }
        // Stamping the failure time lets isExpired age a failed ad the same way as a loaded one.
        lastLoadedTime = System.currentTimeMillis();
        setSettled(true);
        finished = false;
        if (timeoutTask != null) handler.removeCallbacks(timeoutTask);
        // The listener is called after the state changes, so a listener that checks isFailed
        // already sees true.
        if (listener != null) listener.onAdError(this, errorCode, errorMsg);
    }

    protected void loadImage(Context context, String imageUrl, final NativeAdView nativeAd, final boolean loadIcon) {
        // loadIcon picks the icon view; otherwise the main image view is the target.
        ImageView target = loadIcon ? nativeAd.appIcon : nativeAd.adImage;
        // Glide rejects loads for a destroyed Activity, so the request is skipped. isDestroyed
        // exists only from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity) {
            Activity a = (Activity) context;
            if (a.isDestroyed()) return;
        }
        Glide.with(context).load(imageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .placeholder(R.drawable.ad_cover_place_holder_bg).listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Success and failure both mark their part ready, so a broken image never keeps
                // the holder waiting. The icon sets dataReady and the main image sets viewReady.
                if (showCover) {
                    if (loadIcon) nativeAd.dataReady = true;
                    else nativeAd.viewReady = true;
                    nativeAd.updateVisibility();
                }
                // Returning false lets Glide still place the bitmap, or its failure drawable, into
                // the target.
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                if (showCover) {
                    if (loadIcon) nativeAd.dataReady = true;
                    else nativeAd.viewReady = true;
                    nativeAd.updateVisibility();
                }
                return false;
            }
        }).into(target);
    }

    public void resetViews(NativeAdView nativeAd) {
        // A holder without an icon view or an image view has nothing to wait for, so that flag
        // starts out true.
        nativeAd.dataReady = nativeAd.appIcon == null;
        nativeAd.viewReady = nativeAd.adImage == null;
        if (nativeAd.adImage != null) {
            nativeAd.adImage.clearColorFilter();
            Glide.clear(nativeAd.adImage);
            nativeAd.adImage.setOnClickListener(null);
            nativeAd.adImage.setClickable(false);
        }
        if (nativeAd.mediaView != null) {
            nativeAd.mediaView.setVisibility(View.GONE);
            nativeAd.mediaView.setListener(null);
        }
        nativeAd.adFrame.setVisibility(View.INVISIBLE);
        if (nativeAd.loadingView != null) nativeAd.loadingView.setVisibility(View.VISIBLE);
        if (nativeAd.adFlag != null) nativeAd.adFlag.setVisibility(View.VISIBLE);
        if (nativeAd.appName != null) nativeAd.appName.setVisibility(View.VISIBLE);
        final ViewGroup container = (ViewGroup) nativeAd.getAdFrame();
        if (container != null) {
            container.setOnClickListener(null);
            container.setOnTouchListener(null);
        }
        if (nativeAd.appIcon != null) {
            nativeAd.appIcon.setOnClickListener(null);
            nativeAd.appIcon.setClickable(false);
            Glide.clear(nativeAd.appIcon);
        }
        if (nativeAd.adChoicesContainer != null) {
            nativeAd.adChoicesContainer.setVisibility(View.GONE);
            if (nativeAd.adChoicesContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams rp = (FrameLayout.LayoutParams) nativeAd.adChoicesContainer.getLayoutParams();
                // Example: adChoicesPlacement 2 gives BOTTOM|RIGHT, while 1 or any unlisted value
                // keeps TOP|RIGHT. It is applied only when the container's layout params are
                // FrameLayout params.
                int gravity = Gravity.TOP | Gravity.RIGHT;
                switch (adChoicesPlacement) {
                    case 0:
                        gravity = Gravity.TOP | Gravity.LEFT;
                        break;
                    case 2:
                        gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        break;
                    case 3:
                        gravity = Gravity.BOTTOM | Gravity.LEFT;
                        break;
                }
                rp.gravity = gravity;
                nativeAd.rootView.requestLayout();
            }
        }
        nativeAd.hideAdChoices();
        if (nativeAd.admobIcon != null) nativeAd.admobIcon.setVisibility(View.GONE);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setFrequencyCapped(boolean frequencyCapped) {
        this.frequencyCapped = frequencyCapped;
    }

    /**
     * The ad is expired if it was flagged, if the clock moved back behind the last load, or if it
     * is older than refreshMillis. When it is both frequency-capped and ready, it is also expired
     * once past the cap, and always when the cap is negative (the default of -1).
     */
    public boolean isExpired(long nowTimeMs) {
        if (expired) return true;
        // The MAX_VALUE guard keeps a pending load from counting as a clock that moved backward.
        if (lastLoadedTime != Long.MAX_VALUE && nowTimeMs < lastLoadedTime) return true;
        // Example: with a refreshMillis of 1,800,000 and a load stamped at t=0, the ad expires
        // from t=1,800,001. Before any result, now minus MAX_VALUE is negative, so this check
        // cannot fire.
        if (nowTimeMs - lastLoadedTime > refreshMillis) return true;
        if (frequencyCapped && ready) {
            if (getFrequencyCapMs() < 0) return true;
            if (nowTimeMs - lastLoadedTime > getFrequencyCapMs()) return true;
        }
        return false;
    }

    public void setRefreshMillis(long refreshMillis) {
        this.refreshMillis = refreshMillis;
    }

    protected void showDefaultAd(NativeAdView nativeAdView) {
        // The ad's own context is null after release, so a released ad does not paint the default.
        if (context == null) return;
        final View adView = nativeAdView.rootView;
        if (adView == null) return;
        final Context context = adView.getContext();
        if (context == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (nativeAdView.loadingView != null) nativeAdView.loadingView.setVisibility(View.GONE);
        if (nativeAdView.adFrame != null) nativeAdView.adFrame.setVisibility(View.VISIBLE);
        if (nativeAdView.fbAdView != null) nativeAdView.fbAdView.setVisibility(View.VISIBLE);
        if (nativeAdView.admobContainer != null) nativeAdView.admobContainer.setVisibility(View.GONE);
        if (nativeAdView.adSignView != null) nativeAdView.adSignView.setVisibility(View.INVISIBLE);
        if (nativeAdView.appName != null) nativeAdView.appName.setText(R.string.ad_recommend_default_app_name);
        if (nativeAdView.description != null) nativeAdView.description.setText(R.string.ad_recommend_default_app_description);
        if (nativeAdView.downloadButton != null) {
            nativeAdView.downloadButton.setText(R.string.ad_download_btn_txt);
            nativeAdView.downloadButton.setOnClickListener(null);
        }
        if (nativeAdView.adImage != null) {
            nativeAdView.adImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ad_def_prompt_cover).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(nativeAdView.adImage);
        }
        if (nativeAdView.appIcon != null) {
            Glide.with(context).load(R.drawable.ad_def_prompt_icon).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(nativeAdView.appIcon);
        }
        // The listener reads this.context when it is clicked, so a click after release does
        // nothing. A missing market intent or a failed start is ignored.
        View.OnClickListener listener = v -> {
            final Context c = this.context;
            if (c == null) return;
            Intent installIntent = AdUtils.buildMarketIntent(c, c.getString(R.string.ad_recommend_default_app_pk));
            if (installIntent == null) return;
            try {
                c.startActivity(installIntent);
            } catch (Exception e2) {
            }
        };
        if (nativeAdView.fbAdView != null) nativeAdView.fbAdView.setOnClickListener(listener);
        if (nativeAdView.downloadButton != null) nativeAdView.downloadButton.setOnClickListener(listener);
        final ViewGroup inmobiContainer = nativeAdView.inmobiContainer;
        if (inmobiContainer != null) {
            // Views left in the inmobi container are removed and the container is hidden, so they
            // do not show alongside the default.
            inmobiContainer.removeAllViews();
            inmobiContainer.setVisibility(View.GONE);
        }
    }

    public void load(AdEventListener listener) {
        expired = false;
        // release clears context, so the context is saved before release and restored after. The
        // listener is set after release for the same reason.
        Context context = this.context;
        release();
        this.context = context;
        this.listener = listener;
        loading = true;
        loadStartTime = System.currentTimeMillis();
        opened = false;
        settled = false;
        finished = false;
        lastLoadedTime = Long.MAX_VALUE;
        // The timeout is posted only after the flags are reset, so when it fires for this load it
        // sees settled as false unless a result came first.
        if (getTimeoutMs() > 0 && timeoutTask != null) handler.postDelayed(timeoutTask, getTimeoutMs());
        if (listener != null) listener.onAdLoading(this);
    }

    /**
     * Settling also clears loading. Both the success and failure paths set this flag when the load
     * ends.
     */
    public void setSettled(boolean settled) {
        this.settled = settled;
        if (this.settled) loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    public abstract void bindView(NativeAdView nativeAdView);

    public void setShowMediaView(boolean showMediaView) {
        this.showMediaView = showMediaView;
    }

    public boolean isSettled() {
        return settled;
    }

    public void setAutoReload(boolean autoReload) {
        this.autoReload = autoReload;
    }

    public boolean isFinished() {
        return finished;
    }

    protected abstract String getAdType();

    public void setReady(boolean ready) {
        // onAdShown fires whenever the previous value was false, even when the new value is also
        // false.
        if (!this.ready && listener != null) listener.onAdShown(this);
        this.ready = ready;
    }

    /**
     * This load timeout (8 s) is what initTimeout and load use. It is distinct from the
     * refreshMillis age limit.
     */
    protected long getTimeoutMs() {
        return 8 * 1000;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected abstract Map<String, String> getRemoteIds();

    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
    }

    public boolean hasAdUnitId() {
        return !TextUtils.isEmpty(remoteAdUnitId);
    }

    /**
     * Drops context and listener, so callbacks that arrive after release reach no one. It does not
     * reset the settled or finished flags.
     */
    public void release() {
        ready = false;
        listener = null;
        context = null;
        if (timeoutTask != null) handler.removeCallbacks(timeoutTask);
    }

    public boolean tryShow() {
        // Returns true when it has started a reload, which happens after a click, after a failed
        // load or once the ad is expired. The reload keeps the current listener.
        if (opened || isFailed() || isExpired(System.currentTimeMillis())) {
            load(listener);
            return true;
        }
        return false;
    }

    /**
     * Marks a successful load. The listener's onAdLoaded is the success signal here, and it is
     * what MultiAd checks.
     */
    protected void onLoaded() {
        int loadTime = (int) (System.currentTimeMillis() - loadStartTime);
        AdManager.logEvent(context, getAdType() + "_finish_loadtime", null, loadTime);
        lastLoadedTime = System.currentTimeMillis();
        setSettled(true);
        finished = true;
        if (timeoutTask != null) handler.removeCallbacks(timeoutTask);
        if (listener != null) listener.onAdLoaded(this);
    }

    protected void onOpened() {
        // Any open turns off the shared AdManager.autoLoad flag.
        AdManager.autoLoad = false;
        boolean firstOpened = !opened;
        opened = true;
        // Only the first open per load notifies the click and, when autoReload is set, starts a
        // new load.
        if (firstOpened) {
            if (listener != null) listener.onAdClicked(this);
            if (autoReload) load(listener);
        }
    }

    protected long getFrequencyCapMs() {
        // A negative cap makes a frequency-capped, ready ad expire at once in isExpired.
        return -1;
    }

    public boolean isFailed() {
        return settled && !finished;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public String toString() {
        if (key != null) return key;
        return super.toString();
    }
}
