package com.facebook.ads;

public final class R {

    public final static class id {
        public static final int center = 0x7f09002f;
        public static final int item_touch_helper_previous_elevation = 0x7f09005e;
        public static final int none = 0x7f090093;
        public static final int normal = 0x7f090094;
        public static final int progressBar = 0x7f09009e;
        public static final int radio = 0x7f0900a2;
        public static final int standard = 0x7f0900c3;
        public static final int text = 0x7f0900c9;
        public static final int text2 = 0x7f0900ca;
        public static final int wrap_content = 0x7f0900e4;
    }

    public final static class string {
        public static final int common_google_play_services_unknown_issue = 0x7f0d0028;
    }

    public final static class attr {
        public static final int layoutManager = 0x7f03009f;

        public static final int reverseLayout = 0x7f030100;

        public static final int spanCount = 0x7f030118;

        public static final int stackFromEnd = 0x7f03011e;

        public static final int adSize = 0x7f030022;

        public static final int adSizes = 0x7f030023;

        public static final int adUnitId = 0x7f030024;
    }

    public final static class style {
        public static final int Theme_IAPTheme = 0x7f0e0105;
    }

    public final static class integer {
        public static final int google_play_services_version = 0x7f0a0004;
    }

    public final static class styleable {
        public static final int[] RecyclerView = {0x010100c4, 0x010100f1, 0x7f03009f, 0x7f030100, 0x7f030118, 0x7f03011e};

        public static final int RecyclerView_android_orientation = 0;

        public static final int RecyclerView_android_descendantFocusability = 1;

        public static final int RecyclerView_layoutManager = 2;

        public static final int RecyclerView_reverseLayout = 3;

        public static final int RecyclerView_spanCount = 4;

        public static final int RecyclerView_stackFromEnd = 5;

        public static final int[] AdsAttrs = {0x7f030022, 0x7f030023, 0x7f030024};

        public static final int AdsAttrs_adSize = 0;

        public static final int AdsAttrs_adSizes = 1;

        public static final int AdsAttrs_adUnitId = 2;
    }

    public final static class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f060059;

        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f06005a;

        public static final int item_touch_helper_swipe_escape_velocity = 0x7f06005b;
    }
}
