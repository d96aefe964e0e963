/*
 * Adapts the caller's IAdListener for one MntBanner. Load completion ignores its argument and
 * reports the banner itself. Errors and close pass through unchanged. Click and show events pass
 * the Ad to IListAdListener callers and fall back to the no-argument callbacks for plain
 * listeners. The no-argument onAdClicked and onAdShowed overrides do nothing, so only the
 * Ad-carrying versions reach the caller.
 */
package com.welriren.impl.adloader;

import com.welriren.Ad;
import com.welriren.AdError;
import com.welriren.IAdListener;
import com.welriren.IListAdListener;
import com.welriren.MntBanner;

final class BannerListener implements IListAdListener {

    private IAdListener listener;
	private MntBanner banner;

	BannerListener(IAdListener listener, MntBanner banner) {
		this.listener = listener;
		this.banner = banner;
	}

	@Override
	public final void onAdLoadFinish(Object object) {
		if (listener != null) {
			listener.onAdLoadFinish(banner);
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
