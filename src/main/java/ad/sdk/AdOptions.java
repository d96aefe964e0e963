package ad.sdk;

import android.view.View;

/**
 * Builder-style options for one ad placement; the manager that owns it is set so bind can reach
 * it.
 */
public class AdOptions {

    private String placement;
    private int slot;
    private long refreshMillis;
    private boolean visibilityCheck;
    private boolean preload;
    private boolean showLoading = true;
    private boolean showIcon = true;
    private boolean showRating = true;
    private int loadStrategy = 1;
    private boolean reloadOnClick;

    AdManager manager;

    public AdOptions setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public void bind(View adView) {
        manager.bindAd(adView, this);
    }

    public void copyFrom(AdOptions of) {
        // Copying onto itself is skipped. The showLoading and loadStrategy fields are not copied,
        // so the receiver keeps its own values.
        if (of == this) return;

        this.placement = of.placement;
        this.slot = of.slot;
        this.refreshMillis = of.refreshMillis;
        this.visibilityCheck = of.visibilityCheck;
        this.preload = of.preload;
        this.showIcon = of.showIcon;
        this.showRating = of.showRating;
        this.reloadOnClick = of.reloadOnClick;
    }

    public boolean isShowRating() {
        return showRating;
    }

    public int getLoadStrategy() {
        return loadStrategy;
    }

    public boolean isShowIcon() {
        return showIcon;
    }


    public boolean isVisibilityCheck() {
        return visibilityCheck;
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

    public boolean isPreload() {
        return preload;
    }

    /**
     * Restores defaults before each optionsFor call; note that preload defaults to true here but
     * false on a freshly constructed instance.
     */
    public void reset() {
        placement = null;
        slot = 0;
        // 30 minutes
        refreshMillis = 1800000L;
        showLoading = true;
        visibilityCheck = false;
        preload = true;
        showIcon = true;
        showRating = true;
        loadStrategy = 1;
        reloadOnClick = false;
    }

    public boolean isReloadOnClick() {
        return reloadOnClick;
    }
}
