// Stand-in for the Facebook Audience Network SDK (no ad server here; see NativeAdCore).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class MediaViewVideoRenderer extends View {
    public MediaViewVideoRenderer(Context context) {
        super(context);
    }
}
