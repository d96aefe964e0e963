/*
 * Maps an integer ad type to a native ad adapter. Types 2 and 3 build their adapters directly, and
 * type 4 builds a MobVista adapter once that SDK is initialized. Type 1, and type 4 when MobVista
 * cannot start, fall through to the shared MntNativeAdapter path, and unknown types return null.
 */
package ad.sdk;

import android.content.Context;

import ads.nativead.AdMobNativeAd;
import ads.nativead.BaseAd;
import ads.nativead.FacebookNativeAdapter;
import ads.nativead.MntNativeAdapter;
import ads.nativead.MobvistaNativeAdapter;

/**
 * ad factory for create ad by type
 */
public class AdFactory {
    public BaseAd create(Context context, int type, String unitId) {
        // The application context is used only for SDK initialization; the adapters receive the
        // caller's context unchanged.
        Context ctx = context.getApplicationContext();
        switch(type) {
            case 1:
                break;
            case 2:
                return new FacebookNativeAdapter(context, unitId);
            case 3:
                return new AdMobNativeAd(context, unitId);
            case 4:
                if (!AdManager.sdkInitialized && !AdManager.initSdk(ctx)) {
                    // mobvista unavailable, fall back to the mnt ad
                    break;
                }
                return new MobvistaNativeAdapter(context, unitId);
            default:
                return null;
        }
        // Returns null here when MntLib is neither initialized nor enabled by consent.
        if (AdManager.mntInitialized || AdManager.initMntDefault(ctx)) {
            return new MntNativeAdapter(context, unitId);
        }
        return null;
    }
}
