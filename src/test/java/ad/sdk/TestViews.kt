package ad.sdk

import android.app.Activity
import android.os.Looper
import android.view.View
import ads.nativead.BaseAd
import com.ads.R
import consent.ConsentManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Lets time pass a frame (16 ms) at a time, so animations and layout run as they would. */
fun idleFor(millis: Long) {
    // Steps of 16 ms, the last one shorter: 200 ms is twelve steps of 16 ms and one of 8 ms.
    for (step in 0 until millis step 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(16, millis - step)))
}

/** Lets work done off the main thread (images, requests) post its result back. */
fun settle(done: () -> Boolean) {
    // At most 150 rounds of 20 ms, about 3 s; returns without failing if done never becomes true.
    for (i in 0 until 150) {
        if (done()) return
        Thread.sleep(20)
        idle()
    }
}

/** Forgets that an earlier test initialised Mnt and Mobvista, so their init checks consent again. */
fun resetNetworkInit() {
    AdManager.mntInitialized = false
    AdManager.sdkInitialized = false
}

/** The native ad layout on screen in a new activity; consent is what that app has stored. */
fun shownAdView(): View {
    // Each test has a new main looper queue: the tracker left by an earlier test polls no more.
    ImpressionTracker::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    // setup brings the activity to resumed, so the dialog and views can show.
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Shows the consent dialog when this app has no stored answer.
    ConsentManager.initialize(activity)
    val root = View.inflate(activity, R.layout.ad_native, null)
    activity.setContentView(root)
    return root
}

/** What an AdViewListener hears, named by what each callback means at this layer. */
class Events : AdViewListener {
    val seen = mutableListOf<String>()
    override fun onAdLoading(ad: View, nad: BaseAd) { seen += "loading" }
    override fun onAdError(ad: View, nad: BaseAd, errorCode: Any?, errorMessage: String?) { seen += "error $errorCode" }
    override fun onAdLoaded(ad: View, nad: BaseAd) { seen += "loaded" }
    override fun onAdClicked(ad: View, nad: BaseAd) { seen += "clicked" }
    override fun onAdImpression(ad: View, rad: BaseAd) { seen += "impression" }
    override fun onAdShown(ad: View, rad: BaseAd) { seen += "shown" }
}
