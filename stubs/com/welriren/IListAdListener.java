// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren;

public interface IListAdListener extends IAdListener {

    void onAdClicked(Ad ad);

    void onAdShowed(Ad ad);
}
