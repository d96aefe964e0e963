// Stand-in for the Mobvista SDK: its settings flags.
package com.mobvista.msdk;

public class MobVistaConstans {
    public static boolean NATIVE_SHOW_LOADINGPAGER;
}
