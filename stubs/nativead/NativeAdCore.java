// Stand-in for the Facebook Audience Network SDK (no ad server here; see NativeAdCore).
package nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.ads.internal.adapters.h_2;

import config.AdConfig;
import errors.AdErrorInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * No ad server: loadAd answers "no fill" (1001) on the main thread, unless a test called
 * {@link #serveNext} first; that answer is used once, by the next loadAd of any instance.
 */
public class NativeAdCore {
    public interface ViewFilter {
        boolean matches(View view);
    }

    private static AdErrorInfo nextError;
    private static String[] nextAd;

    private final Context context;
    private final String placementId;
    private final h_2 adapter;
    private AdEventListener listener;
    private boolean destroyed;
    private boolean loaded;
    private String title, subtitle, body, callToAction;
    private ImageInfo icon, image;
    private final List<View> clickables = new ArrayList<>();

    public NativeAdCore(Context context, h_2 adapter, AdConfig config, ViewFilter filter) {
        this.context = context;
        this.placementId = null;
        this.adapter = adapter;
    }

    public NativeAdCore(Context context, String placementId, ViewFilter filter) {
        this.context = context;
        this.placementId = placementId;
        this.adapter = null;
    }

    public NativeAdCore(NativeAdCore other) {
        context = other.context;
        placementId = other.placementId;
        adapter = other.adapter;
        loaded = other.loaded;
        title = other.title;
        subtitle = other.subtitle;
        body = other.body;
        callToAction = other.callToAction;
        icon = other.icon;
        image = other.image;
    }

    /**
     * Test hook: the next loadAd serves {@code error} if it is not null, and otherwise an ad with
     * these texts and image URLs (the image URL is both the cover image and the ad image).
     */
    public static void serveNext(AdErrorInfo error, String title, String subtitle, String body,
                                 String callToAction, String iconUrl, String imageUrl) {
        nextError = error;
        nextAd = error != null ? null
                : new String[]{title, subtitle, body, callToAction, iconUrl, imageUrl};
    }

    public static void displayImage(ImageInfo image, ImageView view) {
        Glide.with(view.getContext()).load(image.getUrl()).into(view);
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * The cache flags and payload are ignored here, so nothing is precached or loaded from a bid,
     * unlike Audience Network, which fetches the ad's assets by the flags and can load from a
     * payload.
     */
    public void loadAd(Set<CacheFlagType> cacheFlags, String payload) {
        final AdErrorInfo error = nextError;
        final String[] ad = nextAd;
        nextError = null;
        nextAd = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (ad == null) {
                    if (listener != null) {
                        listener.onError(error != null ? error : new AdErrorInfo(1001, "No fill"));
                    }
                    return;
                }
                title = ad[0];
                subtitle = ad[1];
                body = ad[2];
                callToAction = ad[3];
                icon = ad[4] == null ? null : new ImageInfo(ad[4], 0, 0);
                image = ad[5] == null ? null : new ImageInfo(ad[5], 0, 0);
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public void registerView(View view) {
        registerViewWithClickables(view, Collections.singletonList(view));
    }

    public void registerViewWithClickables(View view, List<View> views) {
        unregisterView();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked();
            }
        };
        for (View v : views) {
            v.setOnClickListener(click);
            clickables.add(v);
        }
    }

    public void unregisterView() {
        for (View v : clickables) v.setOnClickListener(null);
        clickables.clear();
    }

    public void release() {
        unregisterView();
    }

    public void destroy() {
        unregisterView();
        destroyed = true;
        loaded = false;
        listener = null;
        title = subtitle = body = callToAction = null;
        icon = image = null;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public ImageInfo getAdIcon() {
        return icon;
    }

    public ImageInfo getAdCoverImage() {
        return image;
    }

    public ImageInfo getAdImage() {
        return image;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdSubtitle() {
        return subtitle;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public String getPlacementId() {
        return placementId;
    }

    public h_2 getAdapter() {
        return adapter;
    }

    /**
     * Does nothing in this stub.
     */
    public void setMediaViewEnabled(boolean enabled) {
    }

    /**
     * Does nothing in this stub.
     */
    public void setAdLoadingEnabled(boolean enabled) {
    }

    public RatingInfo getAdStarRating() {
        return null;
    }

    /**
     * Always null here, where Audience Network returns the loaded ad's social context text.
     */
    public String getAdSocialContext() {
        return null;
    }

    /**
     * Always null here, where Audience Network returns the loaded ad's advertiser name.
     */
    public String getAdvertiserName() {
        return null;
    }

    public String getRequestId() {
        return null;
    }

    public String getOriginalUrl() {
        return null;
    }

    /**
     * Always DEFAULT here, whatever the ad would ask for.
     */
    public AutoplayMode getAutoplayBehavior() {
        return AutoplayMode.DEFAULT;
    }

    public List<NativeAdCore> getChildAds() {
        return null;
    }

    public String getAdTag() {
        return null;
    }
}
