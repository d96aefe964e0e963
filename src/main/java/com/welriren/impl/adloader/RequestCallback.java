/*
 * Receives the outcome of the AdRequest for one MntBuild. On success it creates the ad object that
 * matches the build's type, attaches a listener adapter that reports that object to the build's
 * listener, and starts loading it. On failure it turns a numeric code into an AdError for the same
 * listener.
 */
package com.welriren.impl.adloader;

import com.welriren.AdError;
import com.welriren.MntAdType;
import com.welriren.MntBanner;
import com.welriren.MntBuild;
import com.welriren.MntInterstitial;
import com.welriren.MntRectangleBanner;
import com.welriren.impl.AdLoader;
import com.welriren.impl.request.AdRequest;

final class RequestCallback implements AdRequest.Callback {

    private MntBuild build;
    
    RequestCallback(MntBuild build) {
        this.build = build;
    }
    
    @Override
    public final void onSuccess(){
        // The build's type is compared against each known type in turn. A type that matches none
        // of the four branches creates nothing, and the listener hears nothing.
        if (build.getType() == MntAdType.INTERSTITIAL_320X480.getType()) {
            MntInterstitial ad = new MntInterstitial(build.getContext(), build);
            ad.setAdListener(new InterstitialListener(build.mAdListener, ad));
            ad.load();
        } else if (build.getType() == MntAdType.Banner.BANNER_320X50.getType()) {
            MntBanner banner = new MntBanner(build.getContext(), build);
            banner.setAdListener(new BannerListener(build.mAdListener, banner));
            banner.load();
        } else if (build.getType() == MntAdType.Banner.MEDIUM_300X250.getType()) {
            MntRectangleBanner rb = new MntRectangleBanner(build.getContext(), build);
            rb.setAdListener(new RectangleBannerListener(build.mAdListener, rb));
            rb.load();
        } else if (build.getType() == MntAdType.NATIVE.getType()) {
            // The native loader is created with the build's context field, and the adapter is
            // attached before load() so that no event is missed.
            AdLoader loader = new AdLoader(build.mContext);
            loader.listener = new NativeAdListener(build.mAdListener, loader);
            loader.load(build);
        }
    }
    
    @Override
    public final void onFailure(int code){
        if(build.mAdListener != null){
            // Only codes 2 to 6 are mapped; for example, 2 becomes SERVER_ERROR and 6 becomes
            // PLACEMENT_TYPE_ERROR. Any other code, such as 1 or 7, sends no callback at all.
            if (code == 2) {
                build.mAdListener.onAdError(AdError.SERVER_ERROR);
            } else if(code == 3){
                build.mAdListener.onAdError(AdError.ILLEGAL_PLACEMENT_ID);
            } else if(code == 4){
                build.mAdListener.onAdError(AdError.REQUEST_FREQUENTLY);
            } else if(code == 5){
                build.mAdListener.onAdError(AdError.NO_APPKEY);
            } else if(code == 6){
                build.mAdListener.onAdError(AdError.PLACEMENT_TYPE_ERROR);
            }
        }
    }
}
