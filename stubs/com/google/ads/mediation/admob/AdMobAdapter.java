// Stand-in for the Google Mobile Ads SDK: the AdMob mediation adapter, named only as a key for request extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
