/*
 * Adapts the caller's IAdListener for one MntRectangleBanner. Load completion reports that
 * rectangle banner rather than the loaded object. Errors and close pass through. Click and show
 * events carry the Ad to IListAdListener callers, and plain listeners get the no-argument
 * callbacks. The no-argument onAdClicked and onAdShowed overrides here are empty, so only the
 * Ad-carrying calls reach the caller.
 */
package com.welriren.impl.adloader;

import com.welriren.Ad;
import com.welriren.AdError;
import com.welriren.IAdListener;
import com.welriren.IListAdListener;
import com.welriren.MntRectangleBanner;

final class RectangleBannerListener implements IListAdListener {

    private IAdListener listener;
	private MntRectangleBanner rectangleBanner;

	RectangleBannerListener(IAdListener listener, MntRectangleBanner rectangleBanner) {
		this.listener = listener;
		this.rectangleBanner = rectangleBanner;
	}

	/**
	 * The argument is dropped, so the caller always receives the same rectangle banner instance it
	 * was built with.
	 */
	@Override
	public final void onAdLoadFinish(Object object) {
		if (listener != null) {
			listener.onAdLoadFinish(rectangleBanner);
		}
	}

	@Override
	public final void onAdError(AdError error) {
		if (listener != null) {
			listener.onAdError(error);
		}
	}

	@Override
	public final void onAdClicked() {
	}

	@Override
    public final void onAdClicked(Ad ad) {
        if(listener != null){
            if(listener instanceof IListAdListener){
                ((IListAdListener)listener).onAdClicked(ad);
            } else {
                listener.onAdClicked();
            }
        }
    }

    @Override
	public final void onAdShowed() {
	}

	@Override
    public final void onAdShowed(Ad ad) {
        if (listener != null) {
            if (listener instanceof IListAdListener) {
                ((IListAdListener) listener).onAdShowed(ad);
            } else {
                listener.onAdShowed();
            }
        }
    }

	@Override
	public final void onAdClosed() {
		if (listener != null) {
			listener.onAdClosed();
		}
	}
 }
