/*
 * Keeps one shared ad object per placement and slot, keyed by a single long, for the whole
 * process. init must run before getInstance returns a non-null instance. obtain creates or reuses
 * an entry and then calls tryShow on it. Entries leave the map only through release, which drops
 * failed ads, and evictExpired, which drops expired ads that have no listener.
 */
package ad.sdk;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import ads.nativead.BaseAd;
import ads.nativead.MultiAd;

import java.util.Iterator;
import java.util.Map;

public class AdCache {
    private final ArrayMap<Long, BaseAd> ads = new ArrayMap<>();

    private static AdCache instance;
    private final Context appContext;

    private AdCache(Context context) {
        appContext = context;
    }

    public static AdCache getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new AdCache(context);
    }

    /**
     * The placement hash goes in the high 32 bits and the slot in the low bits, for example hash 5
     * and slot 3 give (5 << 32) | 3 = 21474836483.
     */
    private long keyOf(String placement, int slot) {
        long key = placement.hashCode();
        return (key << 32) | slot;
    }

    public BaseAd get(String placement, int slot) {
        long key = keyOf(placement, slot);
        return ads.get(key);
    }

    /**
     * A missing key gets a new MultiAd stored under it; conf, when present, overrides ad-choices
     * placement and media-view visibility on both new and reused ads.
     */
    public BaseAd obtain(String placement, int slot, AdOptions conf) {
        BaseAd ad;
        long key = keyOf(placement, slot);
        if (!ads.containsKey(key)) {
            ad = new MultiAd(appContext, placement);
            ads.put(key, ad);
        } else {
            ad = ads.get(key);
        }
        if (conf != null) {
            ad.setAdChoicesPlacement(conf.getAdChoicesPlacement());
            ad.setShowMediaView(conf.isShowMediaView());
        }
        ad.tryShow();
        return ad;
    }

    /**
     * Uses one timestamp for the whole pass and removes entries through the iterator, which is
     * required while iterating the map.
     */
    public void evictExpired() {
        Iterator<Map.Entry<Long,BaseAd>> it = ads.entrySet().iterator();
        long now = System.currentTimeMillis();
        while(it.hasNext()) {
            Map.Entry<Long, BaseAd> ent = it.next();
            BaseAd ad = ent.getValue();
            if (ad.isExpired(now) && ad.getListener() == null) {
                ad.release();
                it.remove();
            }
        }
    }

    /**
     * Non-failed ads stay cached so another view can reuse them.
     */
    public void release(String placement, int slot) {
        long key = keyOf(placement, slot);
        BaseAd ad = ads.get(key);
        if (ad != null && ad.isFailed()) {
            ads.remove(key);
            ad.release();
        }
    }
}
