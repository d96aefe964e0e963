package com.facebook.ads;

import nativead.AutoplayMode;

public enum l_2 {
    DEFAULT,
    ON,
    OFF;

    /**
     * A null or unknown internal mode becomes DEFAULT, so this method never returns null.
     */
    public static l_2 fromInternalAutoplayBehavior(AutoplayMode internalAutoplayBehavior) {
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
