/*
 * Robolectric tests for the Mnt ad SDK wrapper, covering key checks at init, how load results and
 * errors reach an IAdListener, how responses are dispatched, how the response handler behaves
 * online and offline, and image loading over HTTP. The shared listener appends every result, error
 * and click to heard, so each test asserts on that list in arrival order. Ads reach a load only
 * through AdLoader.serve. Every test starts with the app context set to null and ends with
 * serve(null). Loads finish later, so tests call idle() or settle { } before reading heard.
 */
package com.welriren.impl.adloader

import ad.sdk.idle
import ad.sdk.settle
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import com.sun.net.httpserver.HttpServer
import com.welriren.Ad
import com.welriren.AdError
import com.welriren.IAdListener
import com.welriren.MntAdConfig
import com.welriren.MntAdType
import com.welriren.MntBanner
import com.welriren.MntBuild
import com.welriren.MntInterstitial
import com.welriren.MntLib
import com.welriren.MntNative
import com.welriren.MntRectangleBanner
import com.welriren.impl.AdLoader
import com.welriren.impl.core.Preferences
import com.welriren.impl.imageloader.BitmapLoadTask
import com.welriren.impl.model.AdResponse
import com.welriren.impl.request.ImageCallback
import com.welriren.impl.request.OfflineAdRequest
import com.welriren.impl.settings.AdSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class MntSdkTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The list holds Any, not Any?, so a null result is stored as the string "null". onAdShowed
     * and onAdClosed record nothing, so no test can observe them.
     */
    private val heard = mutableListOf<Any>()
    private val listener = object : IAdListener {
        override fun onAdLoadFinish(result: Any?) { heard += result ?: "null" }
        override fun onAdError(error: AdError) { heard += error }
        override fun onAdClicked() { heard += "clicked" }
        override fun onAdShowed() {}
        override fun onAdClosed() {}
    }
    /**
     * With an empty image URL, getCreatives on this ad returns an empty list for any size.
     */
    private val ad = Ad("1", "Name", "Text", "", "", null, null, null, 0.0, null, null, "Go", null)

    @Before
    fun notInitialised() = AdManager.setAppContext(null)

    @After
    fun takeBackServedAds() = AdLoader.serve(null)

    /**
     * Placement defaults to "unit". An empty placement is what later yields ILLEGAL_PLACEMENT_ID.
     */
    private fun build(type: Int, placement: String = "unit") = MntBuild.Builder(app, placement, type, listener).build()

    @Test
    fun initStoresTheKeyAndTurnsAwayANullContextAnEmptyKeyAndABadChannel() {
        // The test expects no context to be stored for a null context. It expects no key to be
        // stored for an empty key or for the channel "bad channel!", while "store_1" lets "key"
        // through.
        AdManager.init(null, "key", null)
        assertNull(AdManager.getAppContext())
        AdManager.init(app, "", null)
        assertNull(Preferences.getAppKey(app))
        AdManager.init(app, "key", MntAdConfig("bad channel!"))
        assertNull(Preferences.getAppKey(app))
        AdManager.init(app, "key", MntAdConfig("store_1"))
        assertEquals("key", Preferences.getAppKey(app))
    }

    @Test
    fun loadsAnswerNoAppKeyBeforeInit() {
        // There are four loads, two with no context and two after setAppContext alone. Each must
        // answer NO_APPKEY, so a context without init is not enough.
        AdManager.loadAd(listener)
        MntLib.load(build(MntAdType.NATIVE.type))
        AdManager.setAppContext(app)
        AdManager.loadAd(listener)
        AdManager.loadBuildAd(build(MntAdType.NATIVE.type))
        assertEquals(List(4) { AdError.NO_APPKEY }, heard)
    }

    @Test
    fun eachAdTypeReachesItsListenerWithServedAdsAndNoOffersOtherwise() {
        MntLib.init(app, "key")
        val types = mapOf(MntAdType.NATIVE.type to MntNative::class.java,
                MntAdType.INTERSTITIAL_320X480.type to MntInterstitial::class.java,
                MntAdType.Banner.BANNER_320X50.type to MntBanner::class.java,
                MntAdType.Banner.MEDIUM_300X250.type to MntRectangleBanner::class.java)
        // Each type is loaded twice, first with nothing served and then with one ad served.
        for ((type, kind) in types) {
            heard.clear()
            MntLib.load(build(type))
            idle()
            assertEquals(listOf(AdError.NO_OFFERS), heard)
            AdLoader.serve(listOf(ad))
            MntLib.load(build(type))
            idle()
            // heard[1] is the second load's result and must be that type's wrapper class.
            assertTrue(kind.isInstance(heard[1]))
        }
        val native = heard.clear().let { AdLoader.serve(listOf(ad)); MntLib.load(build(MntAdType.NATIVE.type)); idle(); heard[0] as MntNative }
        val view = View(app)
        // A click on the registered view must call onAdClicked, recorded as "clicked" after the
        // native result.
        native.registerView(view, native.ads[0] as Ad)
        view.performClick()
        assertEquals("clicked", heard[1])
        // Even after init, an empty placement answers ILLEGAL_PLACEMENT_ID.
        MntLib.load(build(MntAdType.NATIVE.type, ""))
        idle()
        assertEquals(AdError.ILLEGAL_PLACEMENT_ID, heard[2])
    }

    @Test
    fun requestFailureCodesReachTheListenerAsTheirErrors() {
        val callback = RequestCallback(build(MntAdType.NATIVE.type))
        // Seven codes go in but only five errors come out, in this order, so two of the codes 1..7
        // give no callback.
        for (code in 1..7) callback.onFailure(code)
        assertEquals(listOf(AdError.SERVER_ERROR, AdError.ILLEGAL_PLACEMENT_ID, AdError.REQUEST_FREQUENTLY,
                AdError.NO_APPKEY, AdError.PLACEMENT_TYPE_ERROR), heard)
    }

    @Test
    fun dispatchChecksForAdsBeforeTheStatusAndLoadAdServesTheOfflineAnswer() {
        // The trace runs as follows: null gives NO_OFFERS, and code 500 with no items also gives
        // NO_OFFERS, so items are checked before the status. Code 500 with one item gives
        // SERVER_ERROR, and code 200 with that item gives a list of one ad.
        AdManager.dispatchResponse(null, listener)
        val response = AdResponse().apply { code = 500 }
        AdManager.dispatchResponse(response, listener)
        response.items.add(AdResponse.AdItem().apply { info.title = "Offline" })
        AdManager.dispatchResponse(response, listener)
        response.code = 200
        AdManager.dispatchResponse(response, listener)
        assertEquals(listOf(AdError.NO_OFFERS, AdError.NO_OFFERS, AdError.SERVER_ERROR), heard.take(3))
        assertEquals(1, (heard[3] as List<*>).size)

        heard.clear()
        // After init with one ad served, loadAd must answer with exactly one callback, a list of
        // one ad.
        AdManager.init(app, "key", null)
        AdLoader.serve(listOf(ad))
        AdManager.loadAd(listener)
        idle()
        assertEquals(1, (heard.single() as List<*>).size)
    }

    @Test
    fun responsesAreRecordedOnlineAndQueuedOfflineWhenTheStrategySaysSo() {
        val observer = ConnectivityObserver(app)
        val settings = AdSettings(app)
        // Only the response with status 1 is logged, as "record P 1" under tag MntSdk. A fresh
        // AdResponse logs nothing.
        ResponseHandler(observer, settings, "P").onResponse(AdResponse().apply { status = 1 })
        ResponseHandler(observer, settings, "P").onResponse(AdResponse())
        assertEquals(listOf("record P 1"), ShadowLog.getLogsForTag("MntSdk").map { it.msg })
        // With no active network, the null response for P is queued. Once settings.enabled is
        // false, Q is not queued, so takeQueued returns only P.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        ResponseHandler(observer, settings, "P").onResponse(null)
        settings.enabled = false
        ResponseHandler(observer, settings, "Q").onResponse(null)
        assertEquals(listOf("P"), OfflineAdRequest.takeQueued())
    }

    @Test
    fun bitmapLoadTaskLoadsAnImageOnceThenFromTheCacheFile() {
        // A 4x4 PNG encoded in memory is the body for every request path.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        var requests = 0
        // Port 0 lets the OS choose a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            requests++
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        server.start()
        try {
            val url = "http://localhost:${server.address.port}/ad.png"
            // Two views load the same URL, and requests must stay at 1, so the second view gets
            // its drawable without a new request.
            for (i in 1..2) {
                val image = ImageView(app)
                BitmapLoadTask(image, url).execute()
                settle { image.drawable != null }
                assertNotNull(image.drawable)
            }
            assertEquals(1, requests)
            var loaded: Bitmap? = null
            // The callback form must also deliver a non-null bitmap for the URL already loaded.
            BitmapLoadTask(app, url, object : ImageCallback {
                override fun onLoaded(bitmap: Bitmap?) { loaded = bitmap }
                override fun onFailed() {}
            }).execute()
            settle { loaded != null }
            assertNotNull(loaded)
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0)
        }
    }
}
