/*
 * Polls bound ad views on the main thread until each counts as one impression. track adds a view
 * and starts polling if none was pending; the handler retries every 50 ms and drops views whose
 * impression succeeds. untrack makes a final attempt, removes the view, and stops polling once the
 * set is empty.
 */
package ad.sdk;

import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArraySet;

import ads.nativead.BaseAd;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class ImpressionTracker {
    private static ImpressionTracker instance;

    //wait tracked
    private final ArraySet<NativeAdView> pending = new ArraySet<>();

    /**
     * Created with the creating thread's looper, so polling runs on the thread that first called
     * getInstance.
     */
    private final Handler handler = new TrackerHandler(this);

    private ImpressionTracker() {

    }

    static ImpressionTracker getInstance() {
        if (instance == null) {
            instance = new ImpressionTracker();
        }
        return instance;
    }

    /**
     * Succeeds only once per ad: it must be settled and finished, not yet ready, and its root view
     * shown; success marks the ad ready.
     */
    private boolean tryImpression(NativeAdView adv) {
        BaseAd ad = adv.ad;
        if (ad != null
                && ad.isSettled() && ad.isFinished() && !ad.isReady()) {
            if (adv.rootView.isShown()) {
                ad.setReady(true);
                return true;
            }
        }
        return false;
    }

    /**
     * start polling the ad view for an impression
     */
    void track(NativeAdView adv) {
        int pendingBefore = pending.size();
        pending.add(adv);
        // Only the first pending view posts a message, since the handler keeps re-posting while
        // any view remains.
        if (pendingBefore == 0) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * last impression try, then stop polling the ad view
     */
    void untrack(NativeAdView adv) {
        tryImpression(adv);
        pending.remove(adv);
        if (pending.size() == 0) {
            // Removing all messages stops the 50 ms polling loop.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static class TrackerHandler extends Handler {
        private WeakReference<ImpressionTracker> trackerRef;

        TrackerHandler(ImpressionTracker tracker) {
            trackerRef = new WeakReference<>(tracker);
        }

        @Override
        public void dispatchMessage(Message msg) {
            ImpressionTracker tracker = this.trackerRef.get();
            for (Iterator<NativeAdView> it = tracker.pending.iterator(); it.hasNext(); ) {
                NativeAdView ad = it.next();
                if (tracker.tryImpression(ad)) {
                    it.remove();
                }
            }
            // Re-posts only while views remain, so the loop ends once all impressions succeed.
            if (tracker.pending.size() > 0) {
                this.sendEmptyMessageDelayed(0, 50L);
            }
        }
    }
}
