// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.request;

import android.graphics.Bitmap;

public interface ImageCallback {

    void onLoaded(Bitmap bitmap);

    void onFailed();
}
