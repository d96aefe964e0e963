/*
 * Public autoplay setting, with a converter that maps the internal AutoplayMode by matching
 * constant name and falls back to DEFAULT for null or any value it does not list.
 */
package com.facebook.ads;

import nativead.AutoplayMode;

public enum VideoAutoplayBehavior {
    DEFAULT,
    ON,
    OFF;

    public static VideoAutoplayBehavior fromInternalAutoplayBehavior(AutoplayMode internalAutoplayBehavior) {
        if (internalAutoplayBehavior == null) {
            return DEFAULT;
        }
        switch (internalAutoplayBehavior) {
            case DEFAULT:
                return DEFAULT;
            case ON:
                return ON;
            case OFF:
                return OFF;
            default:
                return DEFAULT;
        }
    }
}
