/*
 * Drives MainActivity's apply button against package setups made by install, which registers a
 * store activity every time and, as asked, the keyboard's main activity and its set-keyboard
 * receiver. Apply broadcasts the set-keyboard action, then offers the keyboard's store page, asks
 * for a rating or opens the keyboard, depending on what is installed. The last test checks
 * NetClient's report to a local HTTP server at the configured URL, the ad rebinding on each
 * resume, and completion on the main thread with the server gone.
 */
package com.belbefen.kb.skin.glasswater

import ad.sdk.idle
import ad.sdk.resetNetworkInit
import ad.sdk.settle
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.aoe.netlibrary.NetCallback
import com.aoe.netlibrary.NetClient
import com.sun.net.httpserver.HttpServer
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.net.InetSocketAddress
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val packages = shadowOf(app.packageManager)
    private val mainPack = app.getString(R.string.main_pack)
    private val mainApp = ComponentName(mainPack, "$mainPack.Main")
    /**
     * Used both as the broadcast action and as the key of its package-name extra.
     */
    private val setKeyboard = "com.more.setting.KeyboardSetReceiver.setKeyboard"

    private fun install(keyboard: Boolean, receiver: Boolean) {
        val store = ComponentName("com.android.vending", "com.android.vending.Store")
        packages.addActivityIfNotPresent(store)
        packages.addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market") })
        if (keyboard) {
            packages.addActivityIfNotPresent(mainApp)
            // The keyboard counts as installed when an activity of main_pack answers main_action,
            // which is the query openMainApp makes.
            packages.addIntentFilterForActivity(mainApp, IntentFilter(app.getString(R.string.main_action)))
        }
        if (receiver) {
            val setter = ComponentName(mainPack, "$mainPack.SetReceiver")
            packages.addReceiverIfNotPresent(setter)
            packages.addIntentFilterForReceiver(setter, IntentFilter(setKeyboard))
        }
    }

    @Before
    fun noNetworkInitialisedYet() = resetNetworkInit()

    private fun started() = shadowOf(app).nextStartedActivity

    /**
     * These dialogs come from the support library, so the cast is to its AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun applyWithoutTheKeyboardOffersItsMarketPage() {
        install(keyboard = false, receiver = false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_apply).performClick()
        val sent = shadowOf(app).broadcastIntents.last()
        assertEquals(setKeyboard, sent.action)
        assertEquals(app.packageName, sent.getStringExtra(setKeyboard))
        val download = dialog()
        download.findViewById<View>(R.id.tv_download)!!.performClick()
        // The keyboard's store page carries no referrer, unlike the ad SDK's market intents.
        assertEquals("market://details?id=$mainPack", started().dataString)
        assertFalse(download.isShowing)
    }

    @Test
    fun applyWithTheKeyboardAndItsReceiverAsksForARating() {
        install(keyboard = true, receiver = true)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val apply = screen.get().findViewById<View>(R.id.tv_apply)
        apply.performClick()
        val rating = dialog()
        idle()
        assertEquals(10, rating.findViewById<RatingBar>(R.id.ratingBar)!!.progress)
        rating.findViewById<View>(R.id.tv_no)!!.performClick()
        // openMainApp starts the first matching activity by explicit component, so the started
        // intent names mainApp.
        assertEquals(mainApp, started().component)
        assertFalse(rating.isShowing)

        apply.performClick()
        dialog().findViewById<View>(R.id.tv_ok)!!.performClick()
        assertEquals("market://details?id=${app.packageName}", started().dataString)
        // After rating, the keyboard opens on the next resume only; a further resume starts
        // nothing.
        screen.pause().resume()
        assertEquals(mainApp, started().component)
        screen.pause().resume()
        assertNull(started())
    }

    @Test
    fun applyWithTheKeyboardButNoReceiverOpensIt() {
        install(keyboard = true, receiver = false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_apply).performClick()
        // Without the receiver no rating is asked: the keyboard opens at once and no dialog is
        // made.
        assertEquals(mainApp, started().component)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun startReportsToTheServerAndBindsTheAdOnEveryResume() {
        val url = URL(app.getString(R.string.net_server_url))
        // Binds to the host and port of net_server_url so NetClient's real request reaches it.
        val server = HttpServer.create(InetSocketAddress(url.host, url.port), 0)
        var query: String? = null
        server.createContext(url.path) { exchange ->
            query = exchange.requestURI.query
            // Status 204 with length -1 sends no body; the client reads only the response code.
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        server.start()
        val screen = try {
            Robolectric.buildActivity(MainActivity::class.java).setup().also { settle { query != null } }
        } finally {
            server.stop(0)
        }
        // main=false because install was not called here, so openMainApp finds no activity for
        // main_action.
        assertEquals("type=theme&pkg=${app.packageName}&main=false", query)
        val ad = screen.get().findViewById<View>(R.id.frame_ad1)
        val name = ad.findViewById<TextView>(R.id.app_name_tv)
        assertEquals(app.getString(R.string.ad_recommend_default_app_name), name.text.toString())
        NativeAdCore.serveNext(null, "Title", "Sub", "Body", "Install", "http://localhost:9/i", "http://localhost:9/c")
        // Each resume binds the ad again, so the served ad replaces the default one.
        screen.pause().resume()
        idle()
        assertEquals("Title", name.text.toString())
        // The first word of each SessionTracker log message shows one resume, one pause and a
        // second resume.
        assertEquals(listOf("onResume", "onPause", "onResume"),
                ShadowLog.getLogsForTag("SessionTracker").map { it.msg.substringBefore(' ') })

        // With the server gone, the client still completes, on the main thread.
        var completed = 0
        // The request now fails; NetClient catches the IOException and still posts onComplete to
        // the main looper, which settle's idle runs exactly once.
        NetClient(app, object : NetCallback {
            override fun appType() = "theme"
            override fun onComplete() { completed++ }
        }, mainPack, app.getString(R.string.main_action))
        settle { completed > 0 }
        assertEquals(1, completed)
    }
}
