// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.listener;

import com.welriren.Ad;
import com.welriren.AdError;

import java.util.List;

public interface AdEventListener {

    void onAdLoadFinish(List<Ad> ads);

    void onAdError(AdError error);

    void onAdClicked(Ad ad);

    void onAdShowed(Ad ad);
}
