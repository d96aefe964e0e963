// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads the image file that BitmapLoadTask writes to the cache dir.
 */
public final class BitmapCache {

    public static Bitmap getBitmap(Context context, String url) {
        if (context == null || url == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), String.format(Constants.CACHE_FILE_NAME_FORMAT, url.hashCode()));
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
