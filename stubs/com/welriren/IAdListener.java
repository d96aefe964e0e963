// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren;

public interface IAdListener {

    void onAdLoadFinish(Object ad);

    void onAdError(AdError error);

    void onAdClicked();

    void onAdShowed();

    void onAdClosed();
}
