/*
 * Four media cache levels, with ALL holding every constant.
 */
package com.facebook.ads;

import java.util.EnumSet;

public enum g_2 {
    NONE,

    ICON,

    IMAGE,

    VIDEO;

    public static final EnumSet<g_2> ALL = EnumSet.allOf(g_2.class);
}
