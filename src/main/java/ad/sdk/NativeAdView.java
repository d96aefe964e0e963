/*
 * Wraps one app ad layout: it finds the known child views and receives events from its shared ad.
 * Events are forwarded to the owning AdManager with the root view, and the ad itself fills the
 * child views through resetViews. updateVisibility swaps the loading view for the ad frame only
 * when both dataReady and viewReady are set, and reports an impression each time that happens.
 * release unhooks the wrapper from its manager and cancels its pending Glide image loads.
 */
package ad.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import ads.nativead.AdEventListener;
import ads.nativead.BaseAd;

import com.ads.R;
import com.facebook.ads.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import com.bumptech.glide.Glide;

/**
 * Inherits AdOptions so each view keeps its own copy of the bind settings.
 */
public class NativeAdView extends AdOptions implements AdEventListener {
    public View loadingView;
    public View adFrame;
    public View fbAdView;
    public ViewGroup admobContainer;
    public View adSignView;
    public ImageView appIcon;
    public ImageView adImage;
    public TextView appName;
    public TextView adFlag;
    public TextView description;
    public RatingBar ratingBar;
    public TextView downloadButton;
    public View admobIcon;
    public MediaView mediaView;
    public ViewGroup adChoicesContainer;
    public NativeContentAdView contentView;
    public NativeAppInstallAdView appInstallView;
    public View rootView;
    /**
     * Null after release, so every later callback forwards nothing.
     */
    private AdManager adManager;
    public boolean viewReady;
    public boolean dataReady;
    public BaseAd ad;
    public FrameLayout inmobiContainer;

    public NativeAdView(AdManager man, View root) {
        adManager = man;
        rootView = root;
        bindViews();
    }

    /**
     * Any lookup may be null when the layout lacks that id; the loading view starts visible and
     * the ad frame invisible.
     */
    private void bindViews() {
        loadingView = findView(R.id.view_loading);
        adFrame = findView(R.id.frame_ad);
        fbAdView = findView(R.id.view_fb_batmobi_ad);
        admobContainer = (ViewGroup) findView(R.id.view_admob_ad);
        adSignView = findView(R.id.iv_ad_sign);
        appIcon = (ImageView)findView(R.id.app_icon_iv);
        adImage = (ImageView)findView(R.id.advertising_iv);
        appName = (TextView) findView(R.id.app_name_tv);
        adFlag = (TextView) findView(R.id.ad_flag_tv);
        description = (TextView) findView(R.id.app_description_tv);
        ratingBar = (RatingBar)findView(R.id.ratingbar);
        downloadButton = (TextView) findView(R.id.download_btn);
        admobIcon = findView(R.id.admob_download_icon);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (adFrame != null) {
            adFrame.setVisibility(View.INVISIBLE);
        }
        adChoicesContainer = (ViewGroup) findView(R.id.ad_choices_container);
        // The ad frame doubles as the app-install view when it is one; otherwise that view is
        // looked up by its own id.
        appInstallView = adFrame instanceof NativeAppInstallAdView
                ? (NativeAppInstallAdView) adFrame : (NativeAppInstallAdView) findView(R.id.admob_appinstall_adview);
        contentView = (NativeContentAdView) findView(R.id.admob_content_adview);
        mediaView = (MediaView) findView(R.id.facebook_mediaview);
        inmobiContainer = (FrameLayout) findView(R.id.inmobi_content_view);
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onAdLoading(BaseAd adv) {
        if (adManager != null) {
            adManager.notifyAdLoading(rootView, adv);
        }
        // Runs after the notification, so the shown state follows the current ready flags.
        updateVisibility();
    }

    @Override
    public void onAdError(BaseAd ad, Object errorCode, String errorMessage) {
        // Views are reset before listeners hear of the error.
        ad.resetViews(this);
        if (adManager != null) {
            adManager.notifyAdError(rootView, ad, errorCode, errorMessage);
        }
    }

    @Override
    public void onAdLoaded(BaseAd ad) {
        // A loaded ad passes on when the view is shown, or when it was set to a non-VISIBLE state;
        // it is dropped only when the view is VISIBLE but not on screen.
        if (rootView.isShown() || rootView.getVisibility() != View.VISIBLE) {
            ad.resetViews(this);

            if (adManager != null) {
                adManager.notifyAdLoaded(rootView, ad);
            }
        }
    }

    @Override
    public void onAdClicked(BaseAd ad) {
        if (adManager != null) {
            adManager.notifyAdClicked(rootView, ad);
        }
    }

    @Override
    public void onAdShown(BaseAd ad) {
        if (adManager != null) {
            adManager.notifyAdShown(rootView, ad);
        }
    }

    /**
     * Treats the last child as the ad-choices view, and only when there are at least two children;
     * one child or none is left untouched.
     */
    public void hideAdChoices() {
        if (contentView != null) {
            int count = contentView.getChildCount();
            if (count > 1) {
                View choices = contentView.getChildAt(count - 1);
                choices.setVisibility(View.GONE);
            }
        }
        if (appInstallView != null) {
            int count = appInstallView.getChildCount();
            if (count > 1) {
                View choices = appInstallView.getChildAt(count - 1);
                choices.setVisibility(View.GONE);
            }
        }
    }

    public void showAdChoices() {
        if (contentView != null) {
            int count = contentView.getChildCount();
            if (count > 1) {
                View choices = contentView.getChildAt(count - 1);
                choices.setVisibility(View.VISIBLE);
            }
        }
        if (appInstallView != null) {
            int count = appInstallView.getChildCount();
            if (count > 1) {
                View choices = appInstallView.getChildAt(count - 1);
                choices.setVisibility(View.VISIBLE);
            }
        }
    }

    public View getAdFrame() {
        return adFrame;
    }

    public void updateVisibility() {
        // Both flags are cleared after use, so one impression is reported per pair of ready
        // signals.
        if (dataReady && viewReady) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (adFrame != null) {
                adFrame.setVisibility(View.VISIBLE);
            }
            dataReady = false;
            viewReady = false;
            if (adManager != null) {
                adManager.notifyAdImpression(rootView, ad);
            }
        } else {
            // Any state short of both flags keeps the loading view up and the ad frame hidden but
            // still laid out.
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (adFrame != null) {
                adFrame.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Leaves the ad field set; bindAd replaces the released wrapper on its next bind.
     */
    public void release() {
        if (ad != null) {
            // The ad is given this wrapper before the manager link is dropped.
            ad.bindView(this);
        }
        adManager = null;
        if (appIcon != null) {
            // Glide.clear cancels any pending load into these image views so a finished request
            // cannot fill a released layout.
            Glide.clear(appIcon);
        }
        if (adImage != null) {
            Glide.clear(adImage);
        }
    }
}
