/*
 * Loads an AdMob native advanced ad, which arrives as either an app-install ad or a content ad,
 * and binds it into a NativeAdView holder. load registers a callback for each type. Whichever
 * fires first before the load settles stores its ad and calls onLoaded, and the other field stays
 * null because load's release cleared both. resetViews then fills the holder's text, image and
 * icon views and registers each one with the matching SDK wrapper view, through the bind helpers
 * and the headline, body, image and callToAction getters. bindCount limits how often one loaded ad
 * is reused before it is marked expired.
 */
package ads.nativead;

import ad.sdk.AdManager;
import ad.sdk.NativeAdView;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.List;
import java.util.Map;

public class AdMobNativeAd extends BaseAd {
    private NativeContentAd contentAd;
    private NativeAppInstallAd appInstallAd;
    /**
     * Counts how many times the loaded ad has been attached to a wrapper view since the last load.
     */
    private int bindCount;

    public AdMobNativeAd(Context context, String adUnitId) {
        super(context, adUnitId);
        // In test mode, the remote id taken from adParams is replaced by a fixed test unit id.
        if (AdManager.testMode) remoteAdUnitId = "ca-app-pub-3940256099942544/2247696110";
    }

    @Override
    public void resetViews(NativeAdView nativeAd) {
        super.resetViews(nativeAd);
        final Context context = nativeAd.rootView.getContext();
        // The context comes from the holder's root view, not from this ad. Without one, nothing
        // beyond the base reset is done.
        if (context == null) return;
        String imageUrl = null;
        // Cleared only when neither ad is loaded. In that case the default ad is shown and all the
        // filling steps below are skipped.
        boolean adLoaded = true;
        // Native ads use the fbAdView area and hide the admob container that the express ad uses.
        if (nativeAd.fbAdView != null) nativeAd.fbAdView.setVisibility(View.VISIBLE);
        if (nativeAd.admobContainer != null) nativeAd.admobContainer.setVisibility(View.GONE);
        if (nativeAd.appIcon != null) nativeAd.appIcon.setImageDrawable(null);
        if (contentAd != null) {
            if (nativeAd.contentView != null) {
                final List<NativeAd.Image> images = contentAd.getImages();
                if (images != null && images.size() > 0) {
                    // Only the first image becomes the main picture. Because image assets are
                    // requested as URLs, the URI is read here and loaded through Glide.
                    imageUrl = images.get(0).getUri().toString();
                }
                // When the holder lacks the matching wrapper, no image URL is taken and the main
                // image is never loaded.
                if (nativeAd.adImage != null) nativeAd.contentView.setImageView(nativeAd.adImage);
            }
        } else if (appInstallAd != null) {
            if (nativeAd.appInstallView != null) {
                final List<NativeAd.Image> images = appInstallAd.getImages();
                if (images != null && images.size() > 0) {
                    imageUrl = images.get(0).getUri().toString();
                }
                if (nativeAd.adImage != null) nativeAd.appInstallView.setImageView(nativeAd.adImage);
                if (nativeAd.admobIcon != null) nativeAd.admobIcon.setVisibility(View.VISIBLE);
            }
        } else {
            adLoaded = false;
            showDefaultAd(nativeAd);
        }
        if (adLoaded) {
            if (imageUrl != null && nativeAd.adImage != null) loadImage(context, imageUrl, nativeAd, false);
            nativeAd.showAdChoices();
            if (nativeAd.appName != null) {
                bindHeadline(nativeAd, nativeAd.appName);
                nativeAd.appName.setText(headline());
            }
            if (nativeAd.description != null) {
                bindBody(nativeAd, nativeAd.description);
                nativeAd.description.setText(body());
            }
            if (nativeAd.downloadButton != null) {
                bindCallToAction(nativeAd, nativeAd.downloadButton);
                nativeAd.downloadButton.setText(callToAction());
            }
            if (nativeAd.appIcon != null) {
                final NativeAd.Image image = image();
                // image() gives the app icon for an app-install ad and the logo for a content ad.
                String uri = image != null ? image.getUri().toString() : null;
                boolean setImageView = false;
                // a content ad without a logo shows its main image as the icon
                if (contentAd != null && uri == null) {
                    if (nativeAd.adImage == null && nativeAd.contentView != null) {
                        nativeAd.contentView.setImageView(nativeAd.appIcon);
                        setImageView = true;
                    }
                } else {
                    // Reached for an app-install ad, or for a content ad that has a logo. A
                    // content ad without a logo keeps imageUrl as the main image URL, so its icon
                    // shows the main picture either way.
                    imageUrl = uri;
                }
                // When appIcon was just registered as the content ad's image view, it is not also
                // registered as its logo view.
                if (!setImageView) bindIcon(nativeAd, nativeAd.appIcon);
                loadImage(context, imageUrl, nativeAd, true);
            }
            if (contentAd != null && nativeAd.contentView != null) {
                // setNativeAd is called last, after the child views above are registered with the
                // wrapper. Example: load resets the count to 0, and the 101st attach pushes it
                // past 100, which sets expired, so isExpired returns true and the next tryShow
                // reloads.
                bindCount++;
                nativeAd.contentView.setNativeAd(contentAd);
            } else if (appInstallAd != null && nativeAd.appInstallView != null) {
                bindCount++;
                nativeAd.appInstallView.setNativeAd(appInstallAd);
            }
            // With showCover, the readiness flags are set later by loadImage's Glide callbacks.
            // Without it, the holder is marked ready here.
            if (!showCover) {
                nativeAd.dataReady = true;
                nativeAd.viewReady = true;
                nativeAd.updateVisibility();
            }
        }
        // 限制ad重用频率
        if (bindCount > 100) expired = true;
    }

    public void bindHeadline(NativeAdView nativeAd, View adView) {
        // Headline, body and call-to-action views are registered the same way for both ad types;
        // only the target wrapper differs.
        if (appInstallAd != null && nativeAd.appInstallView != null) nativeAd.appInstallView.setHeadlineView(adView);
        if (contentAd != null && nativeAd.contentView != null) nativeAd.contentView.setHeadlineView(adView);
    }

    public void bindBody(NativeAdView nativeAd, View adView) {
        if (appInstallAd != null && nativeAd.appInstallView != null) nativeAd.appInstallView.setBodyView(adView);
        if (contentAd != null && nativeAd.contentView != null) nativeAd.contentView.setBodyView(adView);
    }

    @Override
    public void load(AdEventListener listener) {
        super.load(listener);
        // Resets the reuse counter for the new ad. The previous ads were already destroyed by the
        // release inside super.load.
        bindCount = 0;
        AdLoader.Builder builder = new AdLoader.Builder(context, remoteAdUnitId);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // A result that arrives after the load has settled, through the timeout or through
                // the other ad type, is ignored. At most one of the two fields is therefore set
                // per load.
                if (isSettled()) return;
                AdMobNativeAd.this.appInstallAd = ad;
                onLoaded();
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                if (isSettled()) return;
                AdMobNativeAd.this.contentAd = ad;
                onLoaded();
            }
        });
        // Image assets come back as URLs and are loaded through Glide in resetViews. AdChoices
        // uses the same placement value that resetViews maps to a gravity.
        final NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(true)
                .setAdChoicesPlacement(adChoicesPlacement)
                .build();
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                final String errorMsg = AdMobExpressAd.errorName(errorCode);
                onError(errorCode, errorMsg);
            }

            @Override
            public void onAdOpened() {
                // Opening goes through onOpened, which notifies the listener only on the first
                // open of each load.
                onOpened();
            }
        }).withNativeAdOptions(nativeAdOptions).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void bindView(NativeAdView nativeAd) {
    }

    public void bindCallToAction(NativeAdView nativeAd, View adView) {
        if (appInstallAd != null && nativeAd.appInstallView != null) {
            nativeAd.appInstallView.setCallToActionView(adView);
        }
        if (contentAd != null && nativeAd.contentView != null) {
            nativeAd.contentView.setCallToActionView(adView);
        }
    }

    public void bindIcon(NativeAdView nativeAd, View adView) {
        // App-install ads take an icon view and content ads take a logo view, so the same holder
        // view is registered under a different role for each type.
        if (appInstallAd != null && nativeAd.appInstallView != null) {
            nativeAd.appInstallView.setIconView(adView);
        }
        if (contentAd != null && nativeAd.contentView != null) {
            nativeAd.contentView.setLogoView(adView);
        }
    }

    @Override
    protected String getAdType() {
        return "admob_native_advanced";
    }

    @Override
    protected Map<String, String> getRemoteIds() {
        // Remote ids come from adParams, whereas the express ad uses placementParams.
        return AdManager.adParams;
    }

    @Override
    public void release() {
        super.release();
        // Both SDK ads are destroyed and cleared. BaseAd.load calls this through release, so each
        // load starts with neither ad set.
        if (contentAd != null) {
            contentAd.destroy();
            contentAd = null;
        }
        if (appInstallAd != null) {
            appInstallAd.destroy();
            appInstallAd = null;
        }
    }

    @Override
    protected long getFrequencyCapMs() {
        return 60 * 1000;
    }

    public CharSequence headline() {
        // Returns null when no ad is loaded; resetViews passes the result straight to setText.
        if (appInstallAd != null) return appInstallAd.getHeadline();
        if (contentAd != null) return contentAd.getHeadline();
        return null;
    }

    public CharSequence body() {
        if (appInstallAd != null) return appInstallAd.getBody();
        if (contentAd != null) return contentAd.getBody();
        return null;
    }

    public NativeAd.Image image() {
        if (appInstallAd != null) return appInstallAd.getIcon();
        if (contentAd != null) return contentAd.getLogo();
        return null;
    }

    public CharSequence callToAction() {
        if (appInstallAd != null) return appInstallAd.getCallToAction();
        if (contentAd != null) return contentAd.getCallToAction();
        return null;
    }
}
