// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl;

public final class Constants {

    public static final String LOG_TAG = "MntSdk";
    public static final String NULL_CONTEXT_MESSAGE = "context is null";
    public static final String INVALID_CHANNEL_MESSAGE = "invalid channel";
    public static final String EMPTY_APP_KEY_MESSAGE = "app key is empty";
    // Matches any character a channel may not hold.
    public static final String CHANNEL_PATTERN = "[^A-Za-z0-9_\\-]";
    public static final String RECEIVER_DATA_SCHEME = "package";
    public static final String REQUEST_METHOD = "GET";
    public static final String CACHE_FILE_NAME_FORMAT = "img_%d.png";
    public static final String OFFLINE_STRATEGY = "offline";
}
