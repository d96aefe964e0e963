// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren;

public enum MntAdType {
    NATIVE(1),
    INTERSTITIAL_320X480(2);

    private final int type;

    MntAdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public enum Banner {
        BANNER_320X50(3),
        MEDIUM_300X250(4);

        private final int type;

        Banner(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
