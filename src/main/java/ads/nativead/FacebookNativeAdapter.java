/*
 * Wraps one Facebook Audience Network native ad per adapter, loading it through the SDK and
 * filling a NativeAdView from it. load builds a NativeAd and forwards SDK callbacks into the
 * inherited onError, onLoaded and onOpened. It skips requests for a unit that recently failed with
 * code 1002, using a static map shared by every instance. resetViews fills text, images, media
 * view and AdChoices from the loaded ad, registers the clickable views and sets the views' ready
 * flags. bindView detaches what resetViews attached, and release frees the ad and the click list.
 */
package ads.nativead;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ads.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;

import ad.sdk.AdManager;
import ad.sdk.NativeAdView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FacebookNativeAdapter extends BaseAd {
    /**
     * Time in milliseconds of the last 1002 error for each adUnitId; being static, one failing
     * unit blocks every adapter instance using it until load removes the expired entry.
     */
    private static final Map<String,Long> errorTimestamps = new ArrayMap<>();
    private NativeAd nativeAd;
    private MediaView mediaView;
    /**
     * Rebuilt on each resetViews and handed to registerViewForInteraction; release clears it and
     * sets it to null.
     */
    public List<View> clickableViews;

    public FacebookNativeAdapter(Context context,String adUnitId) {
        super(context,adUnitId);
    }

    @Override
    public void resetViews(final NativeAdView views) {
        super.resetViews(views);
        if(views.rootView == null) return;
        final Context context = views.rootView.getContext();
        if(context == null) return;
        if (nativeAd == null || nativeAd.getAdIcon() == null || nativeAd.getAdImage() == null || nativeAd.getAdCoverImage() == null) {
            // Without a loaded ad carrying icon, image and cover image, this starts a fresh load
            // and returns; the views are not filled until then.
            load(views);
            return;
        }
        // With the inherited enabled flag off, the ad flag and app name are hidden, though the
        // name still gets its text below.
        if(!enabled){
            if(views.adFlag != null) views.adFlag.setVisibility(View.GONE);
            if(views.appName != null) views.appName.setVisibility(View.GONE);
        }
        // This path shows the Facebook container and hides the AdMob one.
        if (views.fbAdView != null) views.fbAdView.setVisibility(View.VISIBLE);
        if (views.admobContainer != null) views.admobContainer.setVisibility(View.GONE);
        if (views.adSignView != null) views.adSignView.setVisibility(View.VISIBLE);

        String iconUrl = nativeAd.getAdIcon().getUrl();
        // The image URL comes from the cover image, not from getAdImage, although both were
        // required to be non-null above.
        String imageUrl = nativeAd.getAdCoverImage().getUrl();

        // The list is reused and emptied so views from a previous fill are not registered a second
        // time.
        if (clickableViews == null) clickableViews = new LinkedList<>();
        if (clickableViews.size() > 0) clickableViews.clear();
        // Setting the Text
        if (views.appName != null) {
            views.appName.setText(nativeAd.getAdTitle());
            clickableViews.add(views.appName);
        }
        if (views.description != null) {
            views.description.setText(nativeAd.getAdSubtitle());
            clickableViews.add(views.description);
        }
        if (views.downloadButton != null) {
            views.downloadButton.setText(nativeAd.getAdCallToAction());
            clickableViews.add(views.downloadButton);
        }

        if (views.ratingBar != null) views.ratingBar.setVisibility(View.GONE);
        // Set when the media view takes the ad; it later decides between the SDK's own image
        // download and the inherited loadImage.
        boolean imageLoaded = false;
        mediaView = views.mediaView;
        // A media view is created next to the cover image only with showMediaView, when the
        // layout has none. It is placed at index + 1 so it draws above the image in the same
        // parent.
        if (views.adImage != null && mediaView == null && showMediaView) {
            mediaView = new MediaView(context);
            mediaView.setId(R.id.facebook_mediaview);
            ViewParent viewParent = views.adImage.getParent();
            // If the image's parent is not a ViewGroup, the new media view stays unattached but is
            // still registered and given the ad below.
            if (viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                int index = parent.indexOfChild(views.adImage);
                parent.addView(mediaView, index + 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (mediaView != null) {
            clickableViews.add(mediaView);
            mediaView.setVisibility(View.VISIBLE);
            mediaView.a();
            mediaView.setListener(new MediaViewListener() {
                @Override
                public void onVolumeChange(MediaView mediaView, float v) {

                }

                @Override
                public void onPause(MediaView mediaView) {
                    if (views.adImage != null) {
                        views.adImage.clearColorFilter();
                    }
                }

                @Override
                public void onPlay(MediaView mediaView) {
                    // Playback dims the cover image with the 0x88000000 color filter; pause and
                    // completion clear it.
                    if (views.adImage != null) {
                        views.adImage.setColorFilter(0x88000000);
                    }
                }

                @Override
                public void onEnterFullscreen(MediaView mediaView) {

                }

                @Override
                public void onExitFullscreen(MediaView mediaView) {

                }

                @Override
                public void onComplete(MediaView mediaView) {
                    if (views.adImage != null) {
                        views.adImage.clearColorFilter();
                    }
                }

                @Override
                public void onFullscreenBackground(MediaView mediaView) {
                    // Going to the background from fullscreen switches off the global
                    // AdManager.autoLoad flag; nothing in this class sets it back.
                    AdManager.autoLoad = false;
                }

                @Override
                public void onFullscreenForeground(MediaView mediaView) {

                }
            });
            mediaView.setNativeAd(nativeAd);
            imageLoaded = true;
        }
        if (views.adImage != null) {
            clickableViews.add(views.adImage);
            // With a media view, the cover goes through NativeAd.downloadAndDisplayImage and
            // showCover marks the view ready at once. Otherwise the inherited loadImage is called,
            // with false here for the cover and true below for the icon.
            if (imageLoaded) {
                NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), views.adImage);
                if(showCover) {
                    views.viewReady = true;
                    views.updateVisibility();
                }
            } else {
                loadImage(context, imageUrl, views, false);
            }
        }
        // Setting the ad icon.
        if (views.appIcon != null) {
            clickableViews.add(views.appIcon);
            loadImage(context, iconUrl, views, true);
        }

        if (views.adChoicesContainer != null) {
            views.adChoicesContainer.setVisibility(View.VISIBLE);
            // Old children are removed first so repeated resetViews calls do not stack several
            // AdChoices views.
            views.adChoicesContainer.removeAllViews();
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            views.adChoicesContainer.addView(adChoicesView);
        }

        nativeAd.registerViewForInteraction(views.fbAdView, clickableViews);
        // Without showCover, both flags are set here without waiting on the image loads started
        // above.
        if(!showCover) {
            views.dataReady = true;
            views.viewReady = true;
            views.updateVisibility();
        }
    }

    @Override
    public void load(AdEventListener listener) {
        super.load(listener);
        // A missing entry becomes -1, so only a stored timestamp triggers the cooldown check.
        Long l = errorTimestamps.get(adUnitId);
        if(l == null) l = -1L;
        long timestamp = l;
        if(timestamp >= 0){
            // Example: a 1002 error at time T and a load at T plus 10 minutes gives d = 600000,
            // below 1800000, so onError(-12345, "") is reported with no request. At T plus 31
            // minutes the entry is removed and the request goes ahead. Math.abs makes a clock set
            // backwards count as elapsed time too.
            long d = Math.abs(System.currentTimeMillis() - timestamp);
            if (d < 30 * 60 * 1000) {
                onError(-12345, "");
                return;
            }
            errorTimestamps.remove(adUnitId);
        }
        // The ad is requested with remoteAdUnitId, while the cooldown map is keyed by adUnitId.
        NativeAd self = new NativeAd(context, remoteAdUnitId);
        self.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("FacebookData", "facebook ad error:" + error.getErrorCode() + "-" + error.getErrorMessage());
                // after error 1002 this unit is not requested again for 30 minutes
                if(error.getErrorCode() == 1002){
                    errorTimestamps.put(adUnitId,System.currentTimeMillis());
                }
                FacebookNativeAdapter.this.onError(error.getErrorCode(),error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                onOpened();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        self.loadAd(NativeAd.MediaCacheFlag.ALL);
        // The field is replaced right after loadAd is called, before the SDK reports any result.
        nativeAd = self;
    }

    @Override
    public void bindView(NativeAdView views) {
        if(nativeAd != null) nativeAd.release();
        if (views.adChoicesContainer != null) views.adChoicesContainer.removeAllViews();
        if (mediaView != null) {
            if (mediaView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            mediaView.setListener(null);
            mediaView.a();
            mediaView = null;
        }
    }

    @Override
    protected String getAdType() {
        return "facebook";
    }

    @Override
    protected Map<String, String> getRemoteIds() {
        return AdManager.appParams;
    }

    @Override
    public void release() {
        super.release();
        if (nativeAd != null) {
            nativeAd.release();
            nativeAd.destroy();
            nativeAd = null;
        }
        if (clickableViews != null) {
            clickableViews.clear();
            clickableViews = null;
        }
    }
}
