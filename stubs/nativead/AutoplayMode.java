// Stand-in for the Facebook Audience Network SDK (no ad server here; see NativeAdCore).
package nativead;

public enum AutoplayMode {
    DEFAULT,
    ON,
    OFF
}
