// Stand-in for the Facebook Audience Network SDK (no ad server here; see NativeAdCore).
package nativead;

public enum CacheFlagType {
    NONE(0),
    ICON(1),
    IMAGE(2),
    VIDEO(4);

    private final long value;

    CacheFlagType(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
