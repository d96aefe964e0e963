package com.belbefen.kb.skin.glasswater

import ad.sdk.idleFor
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import nativead.NativeAdCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun framesFollowTheClock() = ShadowChoreographer.setPaused(true)

    private fun launch() = Robolectric.buildActivity(LaunchActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()

    private fun startedClass() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun splashShowsTheDefaultAdWhileTheBarFillsThenOpensMainAfterEightSeconds() {
        val activity = launch().get()
        val ad = activity.findViewById<View>(R.id.view_ad_all)
        assertEquals(app.getString(R.string.ad_recommend_default_app_name),
                ad.findViewById<TextView>(R.id.app_name_tv).text.toString())
        val bar = activity.findViewById<ProgressBar>(R.id.loadingPb)
        idleFor(4000)
        assertTrue(bar.progress in 1..99)
        assertNull(startedClass())
        idleFor(4100)
        assertEquals(100, bar.progress)
        assertEquals(MainActivity::class.java.name, startedClass())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun privacyPolicyOpensTheBrowserAndCloseOpensMainAtOnce() {
        val activity = launch().get()
        val privacy = activity.findViewById<TextView>(R.id.privacy_policy)
        assertTrue(privacy.paint.flags and Paint.UNDERLINE_TEXT_FLAG != 0)
        privacy.performClick()
        val browse = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browse.action)
        assertEquals(app.getString(R.string.PRIVACY_URL), browse.dataString)
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.iv_close).performClick()
        assertEquals(MainActivity::class.java.name, startedClass())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backWaitsForALoadedAdWhichAlsoStopsTheTimeout() {
        val splash = launch()
        splash.get().onBackPressed()
        assertFalse(splash.get().isFinishing)
        NativeAdCore.serveNext(null, "Title", "Sub", "Body", "Install", "http://localhost:9/i", "http://localhost:9/c")
        splash.pause().resume()
        idleFor(100)
        assertEquals("Title", splash.get().findViewById<TextView>(R.id.app_name_tv).text.toString())
        idleFor(9000)
        assertNull(startedClass())
        splash.get().onBackPressed()
        assertEquals(MainActivity::class.java.name, startedClass())
    }
}
