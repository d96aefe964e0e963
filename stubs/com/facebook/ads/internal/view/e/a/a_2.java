// Stand-in for the Facebook Audience Network SDK (no ad server here; see NativeAdCore).
package com.facebook.ads.internal.view.e.a;

public enum a_2 {
    NOT_STARTED,
    USER_STARTED,
    AUTO_STARTED
}
