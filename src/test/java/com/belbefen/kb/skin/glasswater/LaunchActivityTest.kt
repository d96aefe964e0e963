/*
 * Drives LaunchActivity, the splash, under a clock that moves only when a test advances it. launch
 * builds it from the package's launcher intent, startedClass reads the next started activity's
 * class, and answerConsent presses a button of the consent dialog a first start shows. The tests
 * cover the progress bar and 8 s timeout, the close, privacy and back controls, and that the
 * consent answer is kept across launches.
 */
package com.belbefen.kb.skin.glasswater

import ad.sdk.idleFor
import ad.sdk.resetNetworkInit
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.mobvista.msdk.out.Campaign
import com.mobvista.msdk.out.MvNativeHandler
import consent.ConsentManager
import nativead.NativeAdCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun framesFollowTheClockAndNoNetworkIsInitialisedYet() {
        // With frames paused they advance only through idleFor, so the 8 s timeout and the bar
        // move with the test clock.
        ShadowChoreographer.setPaused(true)
        resetNetworkInit()
    }

    // A frame passes after the start, so the layout of the consent dialog that a first start shows
    // holds up no message.
    private fun launch() = Robolectric.buildActivity(LaunchActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { idleFor(16) }

    /**
     * Consumes the started intent, so a second call sees the next one or null.
     */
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
        // By 8116 ms in all (16 + 4000 + 4100) the bar is full, MainActivity has started and the
        // splash is finishing.
        idleFor(4100)
        assertEquals(100, bar.progress)
        assertEquals(MainActivity::class.java.name, startedClass())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSplashDestroyedBeforeTheTimeoutOpensNothing() {
        // Destroying the splash within its first 16 ms cancels the timeout: 8.1 s later nothing
        // has started.
        launch().pause().stop().destroy()
        idleFor(8100)
        assertNull(startedClass())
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
        // Opening the policy leaves the splash running; only close moves on to MainActivity.
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.iv_close).performClick()
        assertEquals(MainActivity::class.java.name, startedClass())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backWaitsForALoadedAdWhichAlsoStopsTheTimeout() {
        val splash = launch()
        // Back does nothing while no ad has loaded.
        splash.get().onBackPressed()
        assertFalse(splash.get().isFinishing)
        NativeAdCore.serveNext(null, "Title", "Sub", "Body", "Install", "http://localhost:9/i", "http://localhost:9/c")
        // Pausing and resuming makes the splash load again, and this time it gets the served ad.
        splash.pause().resume()
        idleFor(100)
        assertEquals("Title", splash.get().findViewById<TextView>(R.id.app_name_tv).text.toString())
        // A loaded ad stops the timeout: 9 s later nothing has started, and back now opens
        // MainActivity.
        idleFor(9000)
        assertNull(startedClass())
        splash.get().onBackPressed()
        assertEquals(MainActivity::class.java.name, startedClass())
    }

    private fun answerConsent(button: Int) = ShadowAlertDialog.getLatestAlertDialog().apply {
        getButton(button).performClick()
        // One frame after the click lets the dialog's dismissal run.
        idleFor(16)
    }

    @Test
    fun theFirstStartAsksForConsentOnceAndAgreeingLetsMobvistaShowOnTheMainScreen() {
        val splash = launch().get()
        val asked = answerConsent(DialogInterface.BUTTON_POSITIVE)
        assertTrue(ConsentManager.isConsentGiven())
        splash.findViewById<View>(R.id.iv_close).performClick()
        // The intent to MainActivity is kept so that activity can be built from it later.
        val toMain = shadowOf(app).nextStartedActivity
        launch()
        // A second launch finds the answer stored and shows no new dialog.
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog())
        MvNativeHandler.serve(Campaign("Mobvista ad", "d", "Go", "", "", 1))
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        val name = main.findViewById<View>(R.id.frame_ad1).findViewById<TextView>(R.id.app_name_tv)
        // With consent, MainActivity's first ad frame shows the served Mobvista campaign within
        // 100 ms.
        idleFor(100)
        assertEquals("Mobvista ad", name.text.toString())
    }

    @Test
    fun aDeclineIsKeptAndNotAskedAgain() {
        launch()
        val asked = answerConsent(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(ConsentManager.isConsentGiven())
        launch()
        // The decline is stored too, so the next launch does not ask.
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog())
    }
}
