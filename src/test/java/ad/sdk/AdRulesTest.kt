/*
 * Checks the ad SDK's rules under Robolectric: which adapter AdFactory makes for each type number
 * given consent and the network init flags, how AdCache keys, keeps and drops ads, which defaults
 * optionsFor gives, how AdUtils builds store intents, and when ImpressionTracker counts a view as
 * shown. These classes hold process-wide state, so tests that need a clean start reset it first.
 */
package ad.sdk

import ads.nativead.AdMobNativeAd
import ads.nativead.FacebookNativeAdapter
import ads.nativead.MntNativeAdapter
import ads.nativead.TestAd
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun factoryFallsBackToMntForMobvistaAndGivesNothingWithoutConsent() {
        resetNetworkInit()
        // shownAdView sets up ConsentManager with no stored answer, so consent is not given.
        shownAdView()
        val factory = AdFactory()
        // Types 1, 4 and 9 give no adapter while neither init flag is set; Facebook (2) and AdMob
        // (3) need no flag.
        assertNull(factory.create(app, 1, "p"))
        assertNull(factory.create(app, 4, "p"))
        assertNull(factory.create(app, 9, "p"))
        assertTrue(factory.create(app, 2, "p") is FacebookNativeAdapter)
        assertTrue(factory.create(app, 3, "p") is AdMobNativeAd)
        // Setting the Mnt init flag by hand is enough for type 4 to give an Mnt adapter.
        AdManager.mntInitialized = true
        assertTrue(factory.create(app, 4, "p") is MntNativeAdapter)
    }

    @Test
    fun cacheKeysReuseAndReleaseOnlyFailedOrExpiredUnwatchedAds() {
        val cache = AdCache.getInstance()
        val a = cache.obtain("A", 0, null)
        assertSame(a, cache.obtain("A", 0, null))
        // The key includes the index as well as the placement, so index 1 gets a separate ad.
        assertNotSame(a, cache.obtain("A", 1, null))
        // "Aa" and "BB" have the same hash, so they share a key.
        assertSame(cache.obtain("Aa", 0, null), cache.get("BB", 0))
        // An ad that has not settled is kept on release; once setSettled marks it failed, release
        // drops it.
        cache.release("A", 0)
        assertSame(a, cache.get("A", 0))
        a.setSettled(true)
        cache.release("A", 0)
        assertNull(cache.get("A", 0))

        val unwatched = cache.obtain("B", 0, null)
        val watched = cache.obtain("C", 0, null)
        for (ad in listOf(unwatched, watched)) {
            ad.setFrequencyCapped(true)
            ad.setReady(true)
        }
        // Giving C a NativeAdView as listener is what keeps it: both ads are capped and ready,
        // which makes them expired, yet only the unwatched B is evicted.
        watched.setListener(NativeAdView(AdManager(), View(app)))
        cache.evictExpired()
        assertNull(cache.get("B", 0))
        assertSame(watched, cache.get("C", 0))
    }

    @Test
    fun optionsResetToDefaultsThatCopyFromCarries() {
        val fresh = AdOptions()
        assertFalse(fresh.isFrequencyCapped)
        // optionsFor caps frequency and sets a refresh of 1,800,000 ms, that is 30 minutes, where
        // a bare AdOptions is uncapped.
        val options = AdManager().optionsFor("X")
        assertTrue(options.isFrequencyCapped)
        assertEquals(1800000L, options.refreshMillis)
        fresh.copyFrom(options)
        assertEquals("X", fresh.placement)
        assertTrue(fresh.isFrequencyCapped)
        assertEquals(1800000L, fresh.refreshMillis)
    }

    @Test
    fun marketIntentCarriesTheReferrerPinsThePlayStoreAndNeedsANetwork() {
        val plain = AdUtils.buildMarketIntentChecked(app, "com.x", false)
        // The referrer parameter is URL-encoded, so = becomes %3D; with no store activity
        // registered yet the intent names no component.
        assertEquals("market://details?id=com.x&referrer=utm_source%3Dad_belbefen_kb_skin_glasswater", plain.dataString)
        assertNull(plain.component)
        assertEquals("market://details?id=" + app.packageName, AdUtils.buildMarketIntentChecked(app, null, false).dataString)
        val store = ComponentName("com.android.vending", "com.android.vending.Store")
        shadowOf(app.packageManager).addActivityIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market") })
        assertEquals(store, AdUtils.buildMarketIntent(app, "com.x").component)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
        assertNull(AdUtils.buildMarketIntent(app, "com.x"))
    }

    @Test
    fun impressionTrackerCountsAnAdOnceItIsOnScreen() {
        val root = shownAdView()
        val ad = TestAd(app)
        ad.loaded()
        ad.listen()
        val view = NativeAdView(AdManager(), root)
        view.ad = ad
        // While the root is invisible the tracker counts nothing over 200 ms.
        root.visibility = View.INVISIBLE
        ImpressionTracker.getInstance().track(view)
        idleFor(200)
        assertEquals(0, ad.shown)
        root.visibility = View.VISIBLE
        idleFor(200)
        // Tracking the same view again after it was counted does not count it a second time, and
        // the ad stays ready.
        ImpressionTracker.getInstance().track(view)
        idleFor(200)
        ImpressionTracker.getInstance().untrack(view)
        assertEquals(1, ad.shown)
        assertTrue(ad.isReady)
    }
}
