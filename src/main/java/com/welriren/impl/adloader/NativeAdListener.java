/*
 * Forwards events from one AdLoader to the caller's listener. Clicks and shows use the Ad-taking
 * IListAdListener methods when the caller implements them, and the no-argument methods otherwise.
 * Errors pass through unchanged.
 */
package com.welriren.impl.adloader;

import com.welriren.Ad;
import com.welriren.AdError;
import com.welriren.IAdListener;
import com.welriren.IListAdListener;
import com.welriren.listener.AdEventListener;
import com.welriren.impl.AdLoader;

import java.util.List;

/**
 * Adapts AdEventListener callbacks from AdLoader to the caller's IAdListener.
 */
final class NativeAdListener implements AdEventListener {

	private IAdListener listener;
	private AdLoader loader;
	
	NativeAdListener(IAdListener listener, AdLoader loader) {
		this.listener = listener;
		this.loader = loader;
	}

	/**
	 * The ads argument is ignored and loader.result is reported instead. The loader must set
	 * result before it calls this method.
	 */
	@Override
	public final void onAdLoadFinish(List<Ad> ads) {
		if (listener != null) {
			listener.onAdLoadFinish(loader.result);
		}
	}

	@Override
	public final void onAdError(AdError error) {
		if (listener != null) {
			listener.onAdError(error);
		}
	}

	@Override
	public final void onAdClicked(Ad ad) {
		if (listener != null) {
			if (listener instanceof IListAdListener) {
				((IListAdListener) listener).onAdClicked(ad);
			} else {
				listener.onAdClicked();
			}
		}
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
}
