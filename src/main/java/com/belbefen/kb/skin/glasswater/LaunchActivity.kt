/*
 * Runs a splash screen that shows an ad and then hands off to MainActivity. onCreate starts an
 * 8000 ms progress animation, creates the AdManager with its listener and posts a timeout of the
 * same length. The timeout, back button and close icon all lead to goToMain, which tears down the
 * ad and finishes this screen. The shared adLoaded flag decides the route: before an ad loads, the
 * timeout moves on and back does nothing. After an ad loads, the timeout does nothing and only
 * back or the close icon move on.
 */
package com.belbefen.kb.skin.glasswater

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import ad.sdk.AdManager
import ad.sdk.AdViewListener
import ads.nativead.BaseAd
import analytics.SessionTracker
import consent.ConsentManager

class LaunchActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set in initAds and set to null by goToMain or onDestroy, so later null-safe calls on it do
     * nothing once it is torn down.
     */
    private var adManager: AdManager? = null

    private var adContainer: View? = null

    /**
     * Only onAdLoaded sets this, so it decides whether the timeout and the back button lead on to
     * MainActivity.
     */
    private var adLoaded: Boolean = false

    // Moves on to the main screen after the timeout unless the ad has loaded
    private val handler = object : Handler() {
        // msg.what is never checked, so any message posted to this handler has the same effect;
        // only timeoutTask sends one here.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (!adLoaded) {
                goToMain()
            }
        }
    }

    /**
     * Runs on the handler's thread after the onCreate delay; removeCallbacks in goToMain and
     * onDestroy cancels it while it is still pending.
     */
    private val timeoutTask = Runnable { handler.sendEmptyMessage(1) }

    private fun animateProgress(progressBar: ProgressBar, to:Int) {
        // The 8000 ms duration matches the timeout posted in onCreate, so the bar reaches 100 at
        // about the moment the timeout fires.
        val animator = ValueAnimator.ofInt(0, to).setDuration(8000)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val value = valueAnimator.animatedValue as Int
                progressBar.progress = value
            }
        })
        animator.start()
    }

    /**
     * Must run before the bind calls in onCreate and onResume, because they skip binding while
     * adManager is null.
     */
    private fun initAds() {
        val adViewListener = object : AdViewListener {

            override fun onAdLoading(view: View, adData: BaseAd) {
            }

            override fun onAdError(view: View, adData: BaseAd, error: Any, errorMessage: String) {
            }

            // From here on the timeout no longer leaves this screen, and back starts to work.
            override fun onAdLoaded(view: View, adData: BaseAd) {
                adLoaded = true
            }

            override fun onAdClicked(view: View, adData: BaseAd) {

            }

            override fun onAdImpression(view: View, adData: BaseAd) {
            }

            override fun onAdShown(view: View, adData: BaseAd) {
            }
        }
        adManager = AdManager()
        adManager?.setListener(adViewListener)
    }

    /**
     * Reached from the timeout, back or the close icon; if called twice, the null-safe block keeps
     * destroy from running a second time, and finish keeps back on the main screen from returning
     * here.
     */
    private fun goToMain() {
        adManager?.run {
            destroy()
            adManager = null
        }
        handler.removeCallbacks(timeoutTask)
        startActivity(Intent(this@LaunchActivity, MainActivity::class.java))
        finish()
    }

    private fun openPrivacyPolicy() {
        val url = resources.getString(R.string.PRIVACY_URL)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Back is ignored until the ad has loaded, so the splash cannot be left early that way.
     */
    override fun onBackPressed() {
        if (adLoaded) {
            goToMain()
        }
    }

    /**
     * A null view or any other id is ignored.
     */
    override fun onClick(v: View?) {
        v?.run {
            when (id) {
                // Both ids come from the com.belbefen.kb.skin.os11 R class, not this package's R.
                com.belbefen.kb.skin.os11.R.id.iv_close -> goToMain()
                com.belbefen.kb.skin.os11.R.id.privacy_policy -> openPrivacyPolicy()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ConsentManager.initialize(this)
        setContentView(R.layout.activity_launch_ad)
        adContainer = findViewById(R.id.view_ad_all)
        val progressBar = findViewById<ProgressBar>(R.id.loadingPb)
        animateProgress(progressBar, 100)
        initAds()
        // Posted after initAds, so a load callback that arrives before the delay ends can still
        // stop the move to the main screen.
        handler.postDelayed(timeoutTask, 8000)
        // onResume runs right after onCreate and calls bind again, so the ad is shown twice on
        // the first launch.
        adManager?.run {
            adContainer?.let { optionsFor("TYPE_FROM_NATIVE_FS_FFISTSVCRESS").bind(it) }
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.privacy_policy).setOnClickListener(this)
        findViewById<TextView>(R.id.privacy_policy).paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * Removing the pending timeout here keeps goToMain from starting MainActivity after this
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(timeoutTask)
        adManager?.run {
            destroy()
            adManager = null
        }
    }

    override fun onPause() {
        super.onPause()
        SessionTracker.onPause(this@LaunchActivity)
    }

    override fun onResume() {
        super.onResume()
        SessionTracker.onResume(this@LaunchActivity)
        // Binds again on every resume while adManager is still set; after goToMain it is null and
        // nothing is bound.
        adManager?.run {
            adContainer?.let { optionsFor("TYPE_FROM_NATIVE_FS_FFISTSVCRESS").bind(it) }
        }
    }

}
