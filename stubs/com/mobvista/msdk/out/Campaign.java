// Stand-in for the Mobvista SDK: one native ad (campaign); only a test makes one, to serve it.
package com.mobvista.msdk.out;

public class Campaign {
    private final String appName, appDesc, adCall, iconUrl, imageUrl;
    private final int type;

    public Campaign(String appName, String appDesc, String adCall, String iconUrl, String imageUrl, int type) {
        this.appName = appName;
        this.appDesc = appDesc;
        this.adCall = adCall;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.type = type;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAdCall() {
        return adCall;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }
}
