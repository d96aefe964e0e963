/*
 * Runs the native ad path on the ad_native layout: optionsFor picks a placement, bind loads and
 * fills the views, and Events records each callback by name. Tests serve ads through each network
 * SDK's serve methods, then check which text wins, the order of events and what a click starts.
 * Init flags are cleared before each test and served Mnt ads taken back after it.
 */
package ad.sdk

import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView
import com.ads.R
import com.google.android.gms.ads.AdLoader
import com.mobvista.msdk.out.Campaign
import com.mobvista.msdk.out.MvNativeHandler
import com.welriren.Ad
import com.welriren.impl.AdLoader as MntAdLoader
import nativead.NativeAdCore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class NativeAdTest {
    private val app = RuntimeEnvironment.getApplication()
    private val splash = "TYPE_FROM_NATIVE_FS_FFISTSVCRESS"
    private val events = Events()
    private val manager = AdManager().apply { setListener(events) }

    @Before
    fun noNetworkInitialisedYet() = resetNetworkInit()

    @After
    fun takeBackServedAds() = MntAdLoader.serve(null)

    private fun text(root: android.view.View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun withNoAdEveryNetworkAnswersAndTheDefaultAdShows() {
        val root = shownAdView()
        manager.optionsFor(splash).bind(root)
        idle()
        // With nothing served, the only callback besides loading is one error with code 0, and the
        // default ad fills the views.
        assertEquals(listOf("error 0"), events.seen.filter { it != "loading" })
        assertEquals(app.getString(R.string.ad_recommend_default_app_name), text(root, R.id.app_name_tv))
        assertEquals(app.getString(R.string.ad_download_btn_txt), text(root, R.id.download_btn))
        val cover = root.findViewById<ImageView>(R.id.advertising_iv)
        val icon = root.findViewById<ImageView>(R.id.app_icon_iv)
        // The cover and icon load off the main thread; settle waits up to 150 rounds of 20 ms,
        // about 3 s, for both.
        settle { cover.drawable != null && icon.drawable != null }
        assertNotNull(cover.drawable)
        assertNotNull(icon.drawable)
        root.findViewById<android.view.View>(R.id.download_btn).performClick()
        // The default ad's button opens the store page of its own package with the same referrer
        // as the SDK's other market intents.
        assertEquals("market://details?id=" + app.getString(R.string.ad_recommend_default_app_pk)
                + "&referrer=utm_source%3Dad_belbefen_kb_skin_glasswater", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun aServedAdFillsTheViewsCountsItsImpressionOnceAndReportsItsClick() {
        val root = shownAdView()
        AdLoader.serve("Headline", "Body", "Get it", "http://localhost:9/icon", "http://localhost:9/image")
        manager.optionsFor(splash).bind(root)
        idle()
        assertEquals("Headline", text(root, R.id.app_name_tv))
        assertEquals("Body", text(root, R.id.app_description_tv))
        assertEquals("Get it", text(root, R.id.download_btn))
        // The impression arrives only after background work posts back, so settle waits for it,
        // and 200 more ms of frames pass before the cache entry at index 0 is checked for
        // readiness.
        settle { "impression" in events.seen }
        idleFor(200)
        assertTrue(AdCache.getInstance().get(splash, 0).isReady)
        root.findViewById<android.view.View>(R.id.download_btn).performClick()
        assertEquals(listOf("loaded", "shown", "impression", "clicked"), events.seen.filter { it != "loading" })
    }

    @Test
    fun aPlacementWithoutUnitIdsShowsTheDefaultAdWhenTheLoadTimesOut() {
        val root = shownAdView()
        manager.optionsFor("NO_UNITS").bind(root)
        // At 7.9 s the load has not yet given up and the views are still empty; by 8.1 s it has
        // timed out with code -1234 and the default ad shows.
        idleFor(7900)
        assertEquals("", text(root, R.id.app_name_tv))
        idleFor(200)
        assertEquals(listOf("error -1234"), events.seen.filter { it != "loading" })
        assertEquals(app.getString(R.string.ad_recommend_default_app_name), text(root, R.id.app_name_tv))
    }

    private fun serveEveryNetwork() {
        MntAdLoader.serve(listOf(Ad("1", "Mnt ad", "d", "", "", null, null, null, 0.0, null, null, "Go", null)))
        NativeAdCore.serveNext(null, "Facebook ad", "Sub", "Body", "Go", "http://localhost:9/i", "http://localhost:9/c")
        MvNativeHandler.serve(Campaign("Mobvista ad", "d", "Go", "", "", 1))
    }

    /**
     * Before the consent dialog is answered Mnt and Mobvista stay out, so Facebook's ad shows
     * although all three are served.
     */
    @Test
    fun mntAndMobvistaRunOnlyWithConsentAndTheFirstFinishedInArrayOrderWins() {
        serveEveryNetwork()
        val root = shownAdView()
        manager.optionsFor(splash).bind(root)
        idle()
        assertEquals("Facebook ad", text(root, R.id.app_name_tv))
        manager.destroy()

        val again = shownAdView()
        // The new activity asks again because the first dialog was never answered; agreeing stores
        // consent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Mnt's own SDK is initialised with the app's key from settings before the second bind.
        com.welriren.impl.adloader.AdManager.init(app, app.getString(com.belbefen.kb.skin.glasswater.R.string.mnt_app_key), null)
        serveEveryNetwork()
        AdManager().optionsFor("TYPE_FROM_NATIVE_MEDIUM_APPLYAGE").bind(again)
        // Facebook answers before Mnt, whose answer takes two hops, but Mnt comes first in pageIds.
        idle()
        assertEquals("Mnt ad", text(again, R.id.app_name_tv))
        // The second init flag that resetNetworkInit cleared is set again by this bind with
        // consent.
        assertTrue(AdManager.sdkInitialized)
    }
}
