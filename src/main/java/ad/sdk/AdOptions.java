/*
 * Carries per-placement display settings and hands them to the owning AdManager through bind.
 * AdManager creates one instance and resets it on every optionsFor call, and NativeAdView extends
 * it to keep a per-view copy.
 */
package ad.sdk;

import android.view.View;

public class AdOptions {

    private String placement;
    private int slot;
    /**
     * Zero on a new instance until reset runs.
     */
    private long refreshMillis;
    private boolean autoReload;
    private boolean frequencyCapped;
    private boolean showLoading = true;
    private boolean enabled = true;
    private boolean showCover = true;
    private int adChoicesPlacement = 1;
    private boolean showMediaView;

    /**
     * Set by the AdManager constructor for its own options and cleared by destroy, so bind fails
     * on an instance whose manager is null.
     */
    AdManager manager;

    public AdOptions setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    /**
     * Passes this instance to bindAd, which reads it immediately; later changes affect only the
     * next bind.
     */
    public void bind(View adView) {
        manager.bindAd(adView, this);
    }

    public void copyFrom(AdOptions of) {
        // Copying onto itself is skipped. The showLoading and adChoicesPlacement fields are not
        // copied, so the receiver keeps its own values.
        if (of == this) return;

        this.placement = of.placement;
        this.slot = of.slot;
        this.refreshMillis = of.refreshMillis;
        this.autoReload = of.autoReload;
        this.frequencyCapped = of.frequencyCapped;
        this.enabled = of.enabled;
        this.showCover = of.showCover;
        this.showMediaView = of.showMediaView;
    }

    public boolean isShowCover() {
        return showCover;
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public boolean isAutoReload() {
        return autoReload;
    }

    public int getSlot() {
        return slot;
    }

    public String getPlacement() {
        return placement;
    }

    public long getRefreshMillis() {
        return refreshMillis;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public boolean isFrequencyCapped() {
        return frequencyCapped;
    }

    /**
     * Restores defaults before each optionsFor call; note that frequencyCapped defaults to true
     * here but false on a freshly constructed instance.
     */
    public void reset() {
        placement = null;
        slot = 0;
        // 30 minutes
        refreshMillis = 1800000L;
        showLoading = true;
        autoReload = false;
        frequencyCapped = true;
        enabled = true;
        showCover = true;
        adChoicesPlacement = 1;
        showMediaView = false;
    }

    public boolean isShowMediaView() {
        return showMediaView;
    }
}
