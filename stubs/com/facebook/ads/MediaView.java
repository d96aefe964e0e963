// Stand-in for the Facebook Audience Network SDK (no ad server here; see NativeAdCore).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    // For layouts that declare the media view.
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
    }

    public void setListener(MediaViewListener listener) {
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
