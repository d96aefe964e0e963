/*
 * Tests BaseAd's own rules through TestAd, whose load the test ends by hand, and the Facebook
 * adapter's binding and error pause. Heard collects adapter-level callbacks as strings so a whole
 * sequence is compared in one assertion.
 */
package ads.nativead

import ad.sdk.AdManager
import ad.sdk.NativeAdView
import ad.sdk.idle
import ad.sdk.shownAdView
import android.view.View
import android.widget.TextView
import com.ads.R
import errors.AdErrorInfo
import nativead.NativeAdCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseAdTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun anAdExpiresWithAgeABackwardClockOrACappedShow() {
        val ad = TestAd(app)
        // An ad never loaded is not expired.
        assertFalse(ad.isExpired(System.currentTimeMillis()))
        val before = System.currentTimeMillis()
        ad.loaded()
        val now = System.currentTimeMillis()
        assertFalse(ad.isExpired(now + 1000))
        // A clock earlier than the load time counts as expired, and so does any time more than 30
        // minutes after it, here now + 1,800,001 ms.
        assertTrue(ad.isExpired(before - 1))
        assertTrue(ad.isExpired(now + 30 * 60 * 1000 + 1))
        ad.setFrequencyCapped(true)
        ad.setReady(true)
        // Being capped and ready expires the ad at once, even at its own load time.
        assertTrue(ad.isExpired(now))
    }

    @Test
    fun tryShowReloadsOnlyAFailedOpenedOrExpiredAd() {
        val ad = TestAd(app)
        ad.loaded()
        // A loaded ad that is still good is not reloaded, so tryShow gives false.
        assertFalse(ad.tryShow())
        val failed = TestAd(app)
        // setSettled without a load marks the ad failed; tryShow then starts a new load and gives
        // true.
        failed.setSettled(true)
        assertTrue(failed.isFailed)
        assertTrue(failed.tryShow())
        assertTrue(failed.isLoading)
    }

    private class Heard : AdEventListener {
        val seen = mutableListOf<String>()
        override fun onAdLoading(adapter: BaseAd) {}
        override fun onAdError(adapter: BaseAd, errorCode: Any?, errorMessage: String?) { seen += "error $errorCode" }
        override fun onAdLoaded(adapter: BaseAd) { seen += "loaded" }
        override fun onAdClicked(baseAd: BaseAd) { seen += "clicked" }
        override fun onAdShown(baseAd: BaseAd) {}
    }

    @Test
    fun facebookAdFillsTheViewsThroughNativeAdAndReportsItsClick() {
        val root = shownAdView()
        val heard = Heard()
        val ad = FacebookNativeAdapter(app, "TYPE_FROM_NATIVE_FS_FFISTSVCRESS")
        NativeAdCore.serveNext(null, "Title", "Sub", "Body", "Install", "http://localhost:9/i", "http://localhost:9/c")
        ad.load(heard)
        idle()
        ad.resetViews(NativeAdView(AdManager(), root))
        assertEquals("Title", root.findViewById<TextView>(R.id.app_name_tv).text.toString())
        // The subtitle, not the body, goes into the description view.
        assertEquals("Sub", root.findViewById<TextView>(R.id.app_description_tv).text.toString())
        assertEquals("Install", root.findViewById<TextView>(R.id.download_btn).text.toString())
        root.findViewById<View>(R.id.download_btn).performClick()
        assertEquals(listOf("loaded", "clicked"), heard.seen)
    }

    @Test
    fun afterFacebookError1002TheUnitRestsForThirtyMinutes() {
        // appParams is the Facebook placement-to-unit map that SkinApplication fills; this gives
        // P1002 a unit id.
        AdManager.appParams = mapOf("P1002" to "fb-1002")
        val heard = Heard()
        val ad = FacebookNativeAdapter(app, "P1002")
        NativeAdCore.serveNext(AdErrorInfo(1002, "too often"), null, null, null, null, null, null)
        ad.load(heard)
        idle()
        // Loaded again at once, the resting unit reports -12345.
        ad.load(heard)
        @Suppress("UNCHECKED_CAST")
        val errors = FacebookNativeAdapter::class.java.getDeclaredField("errorTimestamps")
                .apply { isAccessible = true }.get(null) as MutableMap<String, Long>
        errors["P1002"] = System.currentTimeMillis() - 29 * 60 * 1000
        ad.load(heard)
        // At 29 minutes the unit still rests; at 31 it goes to the network again and reports 1001.
        errors["P1002"] = System.currentTimeMillis() - 31 * 60 * 1000
        ad.load(heard)
        idle()
        assertEquals(listOf("error 1002", "error -12345", "error -12345", "error 1001"), heard.seen)
    }
}
