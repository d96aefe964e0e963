// Stand-in for the Mobvista SDK: native ad callbacks.
package com.mobvista.msdk.out;

import java.util.List;

public interface NativeListener {
    interface NativeAdListener {
        void onAdLoadError(String message);

        void onAdFramesLoaded(List<Frame> frames);

        void onAdLoaded(List<Campaign> campaigns, int template);

        void onLoggingImpression(int adSourceType);

        void onAdClick(Campaign campaign);
    }
}
