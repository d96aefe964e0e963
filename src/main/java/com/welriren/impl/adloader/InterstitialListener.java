/*
 * Adapts the caller's IAdListener for one MntInterstitial. Errors and close pass straight through.
 * The no-argument click and show overrides are empty. The Ad-carrying versions go to
 * IListAdListener callers, and plain listeners get the no-argument callbacks instead.
 */
package com.welriren.impl.adloader;

import com.welriren.Ad;
import com.welriren.AdError;
import com.welriren.IAdListener;
import com.welriren.IListAdListener;
import com.welriren.MntInterstitial;

final class InterstitialListener implements IListAdListener {

	private IAdListener listener;
	private MntInterstitial interstitial;

	InterstitialListener(IAdListener listener, MntInterstitial interstitial) {
		this.listener = listener;
		this.interstitial = interstitial;
	}

	/**
	 * The loaded object is ignored. The caller always receives the MntInterstitial given at
	 * construction.
	 */
	@Override
	public final void onAdLoadFinish(Object object) {
		if (listener != null) {
			listener.onAdLoadFinish(interstitial);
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
