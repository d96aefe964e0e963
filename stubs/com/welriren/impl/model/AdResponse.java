// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad server's answer: its items, HTTP code and status.
 */
public final class AdResponse {

    public List<AdItem> items = new ArrayList<AdItem>();
    public int code;
    public int status;

    /**
     * The stand-in keeps no response for later, so none counts as fresh.
     */
    public boolean isExpired() {
        return true;
    }

    public static final class AdItem {

        public final Info info = new Info();
        public String impressionUrl;

        public static final class Info {
            public String id;
            public String title;
            public String description;
            public String iconUrl;
            public String imageUrl;
            public String clickUrl;
            public String packageName;
            public String category;
            public double rating;
            public String storeUrl;
            public String callToAction;
            public String videoUrl;
            public String extraInfo;
        }
    }
}
