/*
 * Lets tests drive BaseAd by hand: loaded() ends a load through onLoaded, and listen() attaches a
 * listener that only counts onAdShown calls into shown.
 */
package ads.nativead

import ad.sdk.NativeAdView
import android.content.Context

/** A BaseAd with no network behind it, whose load a test ends itself. */
class TestAd(context: Context) : BaseAd(context, "test") {
    var shown = 0

    /**
     * onLoaded sets the load time that isExpired measures age from.
     */
    fun loaded() = onLoaded()

    fun listen() = setListener(object : AdEventListener {
        override fun onAdLoading(adapter: BaseAd) {}
        override fun onAdError(adapter: BaseAd, errorCode: Any?, errorMessage: String?) {}
        override fun onAdLoaded(adapter: BaseAd) {}
        override fun onAdClicked(baseAd: BaseAd) {}
        override fun onAdShown(baseAd: BaseAd) { shown++ }
    })

    override fun bindView(nativeAdView: NativeAdView) {}

    override fun getAdType() = "test"

    override fun getRemoteIds(): Map<String, String>? = null
}
