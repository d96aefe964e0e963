// Stand-in for the Facebook Audience Network SDK (no ad server here; see NativeAdCore).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class b_2 extends View {
    public b_2(Context context) {
        super(context);
    }
}
