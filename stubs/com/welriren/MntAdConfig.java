// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren;

public final class MntAdConfig {

    private final String channel;

    public MntAdConfig(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
