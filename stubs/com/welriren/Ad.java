// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad; the stand-in keeps only the parts the app shows.
 */
public class Ad {

    public static final String AD_CREATIVE_SIZE_1200x627 = "1200x627";

    private String name;
    private String description;
    private String icon;
    private String image;
    private String callToAction;

    public Ad(String id, String title, String description, String iconUrl, String imageUrl, String clickUrl, String packageName, String category, double rating, String storeUrl, String impressionUrl, String callToAction, String videoUrl) {
        this.name = title;
        this.description = description;
        this.icon = iconUrl;
        this.image = imageUrl;
        this.callToAction = callToAction;
    }

    /**
     * The stand-in's ad has a single image, given for any size asked.
     */
    public List<String> getCreatives(String size) {
        List<String> creatives = new ArrayList<String>();
        if (!TextUtils.isEmpty(image)) {
            creatives.add(image);
        }
        return creatives;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAdCallToAction() {
        return callToAction;
    }
}
