// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren;

/**
 * An ad with the extra info the server sent for it.
 */
public class ExAd {

    private final Ad ad;
    private final String extraInfo;

    public ExAd(Ad ad, String extraInfo) {
        this.ad = ad;
        this.extraInfo = extraInfo;
    }
}
