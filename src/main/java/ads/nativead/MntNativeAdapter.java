/*
 * Adapts the Mnt native SDK to BaseAd. load requests one native ad with the creative size in
 * creativeSize and keeps the returned MntNative only when it holds ads. resetViews then fills the
 * views from the first ad, loads image and icon through the inherited loadImage and registers
 * fbAdView with the ad. release cleans the MntNative, while bindView does nothing.
 */
package ads.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welriren.Ad;
import com.welriren.AdError;
import com.welriren.IAdListener;
import com.welriren.MntAdType;
import com.welriren.MntBuild;
import com.welriren.MntLib;
import com.welriren.MntNative;

import ad.sdk.AdManager;
import ad.sdk.NativeAdView;

import java.util.List;
import java.util.Map;

public class MntNativeAdapter extends BaseAd {
    private MntNative mntNative;
    /**
     * Used both in the request and in getCreatives, so the creative read back has the requested
     * size.
     */
    private final static String creativeSize = Ad.AD_CREATIVE_SIZE_1200x627;

    public MntNativeAdapter(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public void resetViews(NativeAdView _views) {
        super.resetViews(_views);
        if(mntNative == null) return;
        final Context context = _views.rootView.getContext();
        if(context == null) return;
        // Only the first ad is shown; with an empty list the method returns before any flag is set
        // or updateVisibility runs.
        if(mntNative.getAds() != null){
            if(mntNative.getAds().size() == 0) return;
            Ad mntAd = mntNative.getAds().get(0);
            List<String> creatives = mntAd.getCreatives(creativeSize);
            // A missing creative or a missing adImage slot marks the view ready at once, since no
            // image load is started.
            if(creatives == null || creatives.size() == 0 || TextUtils.isEmpty(creatives.get(0)) || _views.adImage == null){
                _views.viewReady = true;
            }else{
                final String imageUrl = creatives.get(0);
                loadImage(context,imageUrl,_views,false);
            }
            // The icon decides dataReady: it is set here when there is no icon URL or slot;
            // otherwise loadImage is called and the flag is not set here.
            if(!TextUtils.isEmpty(mntAd.getIcon()) && _views.appIcon != null){
                final String iconUrl = mntAd.getIcon();
                loadImage(context,iconUrl,_views,true);
            }else{
                _views.dataReady = true;
            }
            if(_views.appName != null){
                _views.appName.setText(mntAd.getName());
            }
            if(_views.description != null){
                _views.description.setText(mntAd.getDescription());
            }
            if(_views.downloadButton != null){
                _views.downloadButton.setText(mntAd.getAdCallToAction());
            }
            mntNative.registerView(_views.fbAdView,mntAd);
            // Without showCover, both flags are forced on before updateVisibility.
            if(!showCover){
                _views.dataReady = true;
                _views.viewReady = true;
            }
            _views.updateVisibility();
        }
    }

    @Override
    public void load(AdEventListener listener) {
        super.load(listener);
        MntLib.load(new MntBuild.Builder(context, remoteAdUnitId, MntAdType.NATIVE.getType(), new IAdListener() {
            @Override
            public void onAdClicked() {
                onOpened();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdError(AdError adError) {
                Log.d("",adError.toString());
                onError(adError.getErrorCode(), adError.getMsg());
            }

            @Override
            public void onAdLoadFinish(Object obj) {
                // If obj is not an MntNative, the message stays UNKNOW and any previous mntNative
                // is kept. An error is reported only when the field is null after this check.
                String errorMsg = "UNKNOW";
                if(obj instanceof MntNative) {
                    mntNative = (MntNative) obj;
                    // A result with no ads is cleaned and dropped, and is reported as error code 0
                    // with NO_ADS.
                    if(mntNative.getAds() == null || mntNative.getAds().size() == 0){
                        mntNative.clean();
                        mntNative = null;
                        errorMsg = "NO_ADS";
                    }else{
                        onLoaded();
                    }
                }
                if (mntNative == null) {
                    onError(0,errorMsg);
                }
            }

            @Override
            public void onAdShowed() {

            }
        }).setAdsNum(1).setCreatives(creativeSize).build());
    }

    @Override
    public void bindView(NativeAdView _views) {
    }

    @Override
    protected String getAdType() {
        return "bat";
    }

    @Override
    protected Map<String, String> getRemoteIds() {
        return AdManager.unitExtras;
    }

    @Override
    public void release() {
        super.release();
        if(mntNative != null){
            mntNative.clean();
            mntNative = null;
        }
    }
}
