// Stand-in for the Mobvista SDK: the view group that plays a campaign's media (shows nothing here).
package com.mobvista.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.mobvista.msdk.out.Campaign;

public class MVMediaView extends FrameLayout {
    public MVMediaView(Context context) {
        super(context);
    }

    public void setIsAllowFullScreen(boolean allow) {
    }

    public void setNativeAd(Campaign campaign) {
    }

    public void destory() {
    }
}
