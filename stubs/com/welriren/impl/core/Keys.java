// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.core;

public final class Keys {

    // Opaque placeholder: the SDK's own value is a hidden string and is not given here.
    public static final String DEFAULT_APP_KEY = "0000000000000000";
}
