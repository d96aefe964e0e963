// Stand-in for the Facebook Audience Network SDK (no ad server here; see NativeAdCore).
package nativead;

public class RatingInfo {
    private final double value;

    public RatingInfo(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
