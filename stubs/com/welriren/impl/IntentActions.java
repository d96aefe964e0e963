// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl;

public final class IntentActions {

    public static final String PRIMARY_ACTION = "android.intent.action.PACKAGE_ADDED";
    public static final String SECONDARY_ACTION = "android.intent.action.PACKAGE_REMOVED";
}
