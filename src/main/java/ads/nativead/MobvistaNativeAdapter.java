/*
 * Adapts the Mobvista native SDK to BaseAd through an MvNativeHandler that load creates for a
 * single ad. The handler's callbacks store the first campaign and report loaded only for campaign
 * type 1, otherwise an error. resetViews fills the NativeAdView from that campaign, either as a
 * static image or, with showMediaView, inside a media view in the image's parent. It then
 * registers fbAdView with the handler and remembers it in adView. bindView and release unregister
 * that view and remove and destroy the media view; release also frees the handler and clears the
 * campaign.
 */
package ads.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ads.R;
import com.mobvista.msdk.nativex.view.MVMediaView;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;

import ad.sdk.AdManager;
import ad.sdk.NativeAdView;

import java.util.List;
import java.util.Map;

public class MobvistaNativeAdapter extends BaseAd {
    private MvNativeHandler nativeHandler;
    /**
     * The view last registered with the handler, kept so bindView and release can unregister it.
     */
    private View adView;
    private Campaign campaign;
    /**
     * Media view added by resetViews under the mobvista_mediaview id.
     */
    private MVMediaView mediaView;
    public MobvistaNativeAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
    }
    @Override
    public void resetViews(final NativeAdView views) {
        super.resetViews(views);
        // Needs both a campaign and a handler; after release both are null and nothing is filled.
        if(campaign == null) return;
        final Context context = views.rootView.getContext();
        if(context == null) return;
        if(nativeHandler ==null ) return;
        if(!TextUtils.isEmpty(campaign.getImageUrl()) && views.adImage != null) {
            final String imageUrl = campaign.getImageUrl();
            // With showMediaView the campaign shows through a media view in the image's parent,
            // reusing one already there by id; otherwise the static image is loaded.
            if(!showMediaView) loadImage(context, imageUrl, views, false);
            else {
                // The parent is cast without a check. findViewById reuses a media view left there
                // by an earlier call, so repeated fills do not add a second one.
                ViewGroup parent = (ViewGroup) views.adImage.getParent();
                mediaView = parent.findViewById(R.id.mobvista_mediaview);
                if(mediaView == null) {
                    mediaView = new MVMediaView(context);
                    mediaView.setId(R.id.mobvista_mediaview);
                    // This addView overload takes width and height, so the view is appended after
                    // the image with MATCH_PARENT size.
                    parent.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                mediaView.setIsAllowFullScreen(true);
                mediaView.setNativeAd(campaign);
                // The media view counts as ready at once, without waiting for any image download.
                views.viewReady = true;
            }
        }else{
            views.viewReady = true;
        }
        // dataReady follows the icon: it is set here when there is no icon URL or slot; otherwise
        // loadImage is called instead.
        if(!TextUtils.isEmpty(campaign.getIconUrl()) && views.appIcon != null){
            final String iconUrl = campaign.getIconUrl();
            loadImage(context,iconUrl,views,true);
        }else{
            views.dataReady = true;
        }
        if(views.appName != null){
            views.appName.setText(campaign.getAppName());
        }
        if(views.description != null){
            views.description.setText(campaign.getAppDesc());
        }
        if(views.downloadButton != null){
            views.downloadButton.setText(campaign.getAdCall());
        }
        // Stored so the same view and campaign pair can be unregistered later.
        adView = views.fbAdView;
        nativeHandler.registerView(views.fbAdView, campaign);
        if(!showCover) {
            views.dataReady = true;
            views.viewReady = true;
        }
        views.updateVisibility();
    }

    @Override
    public void load(AdEventListener listener) {
        super.load(listener);
        // The SDK's property map for the unit gets the request options before the handler is built
        // from it.
        Map<String, Object> map = MvNativeHandler.getNativeProperties(remoteAdUnitId);
        // Video layout and a 720x480 size are requested only with showMediaView, which matches
        // the media view path in resetViews.
        if(showMediaView) {
            map.put("layout_type", 0);
            map.put("native_video_width", 720);
            map.put("native_video_height", 480);
            map.put("videoSupport", true);
        }
        // Exactly one ad is requested, and onAdLoaded reads only the first campaign.
        map.put("ad_num", 1);
        nativeHandler = new MvNativeHandler(map, context);

        nativeHandler.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoadError(String error) {
                onError(0, error);
            }

            @Override
            public void onAdFramesLoaded(List<Frame> frames) {
            }

            @Override
            public void onAdLoaded(List<Campaign> campaigns, int i) {
                // The first campaign is stored even when its type is not 1, and then onError(0,
                // "") is reported; for example, a list holding one type 2 campaign leaves that
                // campaign in the field, where resetViews can still read it.
                boolean loaded = false;
                if (campaigns != null && campaigns.size() > 0) {
                    campaign = campaigns.get(0);
                    if(campaign.getType() == 1) {
                        loaded = true;
                    }
                }
                if (loaded) {
                    onLoaded();
                } else {
                    onError(0,"");
                }
            }

            @Override
            public void onLoggingImpression(int i) {

            }
            @Override
            public void onAdClick(Campaign campaign) {
                onOpened();
            }
        });
        // 加载广告
        nativeHandler.load();
    }

    @Override
    public void bindView(NativeAdView views) {
        if(nativeHandler != null && adView != null && campaign != null) {
            nativeHandler.unregisterView(adView, campaign);
        }
        adView = null;
        if (mediaView != null) {
            if (mediaView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            mediaView.destory();
            mediaView = null;
        }
    }

    @Override
    protected String getAdType() {
        return "mobvista";
    }

    @Override
    protected Map<String, String> getRemoteIds() {
        return AdManager.initExtras;
    }

    @Override
    public void release() {
        super.release();
        if(nativeHandler != null) {
            nativeHandler.release();
            if(adView != null && campaign != null) {
                nativeHandler.unregisterView(adView, campaign);
            }
            nativeHandler = null;
        }
        campaign = null;
        adView = null;
        if (mediaView != null) {
            if (mediaView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            mediaView.destory();
            mediaView = null;
        }
    }
}
