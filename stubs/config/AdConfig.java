// Stand-in for the Facebook Audience Network SDK (no ad server here; see NativeAdCore).
package config;

public class AdConfig {
}
