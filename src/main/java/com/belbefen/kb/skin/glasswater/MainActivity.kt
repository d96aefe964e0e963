/*
 * Shows the theme's main screen with an apply button and walks the user through applying the theme
 * through a separate main app. A click broadcasts a set-keyboard request, then checks through
 * AppHelper whether the main app is present and whether any receiver handles that action. From
 * that result it picks one of three routes: a download dialog, an apply-success dialog with a
 * rating prompt, or opening the main app directly. installSource carries state from the rating
 * prompt's store launch to the next onResume, which then opens the main app. A native ad is bound
 * on each resume and destroyed with the activity.
 */
package com.belbefen.kb.skin.glasswater

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import ad.sdk.AdManager
import analytics.SessionTracker
import com.aoe.netlibrary.AppHelper
import com.aoe.netlibrary.NetCallback
import com.aoe.netlibrary.NetClient

class MainActivity : AppCompatActivity(), View.OnClickListener, NetCallback {

    private val adManager = AdManager()

    /**
     * Used both as the broadcast action and as the extra's key, with this package name as the
     * value.
     */
    private val setKeyboardAction = "com.more.setting.KeyboardSetReceiver.setKeyboard"

    /**
     * Holds "own" except between the store launch in the success dialog and the next onResume,
     * which reads it and resets it.
     */
    private var installSource = "own"

    /**
     * Counts the bar from 0 to the given value over 2000 ms, the same length as the finger slide.
     */
    private fun animateRating(ratingBar: RatingBar, to:Int, fingerIv:ImageView) {
        val animator = ValueAnimator.ofInt(0, to).setDuration(2000)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val value = valueAnimator.animatedValue as Int
                ratingBar.setProgress(value)
                // Set on every update frame, so the finger goes hidden as soon as the first frame
                // runs.
                fingerIv.visibility = View.INVISIBLE
            }
        })
        animator.start()
    }

    fun animateFinger(v: ImageView) {
        // Slides 500 px to the right with no fill-after, so the view snaps back when the animation
        // ends.
        val animation = TranslateAnimation(0f, 500f, 0f, 0f)
        animation.setDuration(2000)
        v.startAnimation(animation)
    }

    private fun showDownloadDialog() {
        val alertDialog = AlertDialog.Builder(this).create()
        val content = View.inflate(this, R.layout.dialog_download, null)
        alertDialog.setView(content, 0, 0, 0, 0)
        content.findViewById<TextView>(R.id.tv_download).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When marketIntent returns null, the click does nothing and the dialog stays
                // open.
                AppHelper.marketIntent(applicationContext, getString(R.string.main_pack))
                        ?.let {
                            startActivity(it)
                            alertDialog.dismiss()
                        }
            }
        })
        alertDialog.show()
    }

    private fun showApplySuccessDialog() {
        val alertDialog = AlertDialog.Builder(this).create()
        val content = View.inflate(this, R.layout.dialog_apply_success, null)
        alertDialog.setView(content, 0, 0, 0, 0)
        val tvNo = content.findViewById<TextView>(R.id.tv_no)
        val tvOk = content.findViewById<TextView>(R.id.tv_ok)
        val ratingBar = content.findViewById<RatingBar>(R.id.ratingBar)

        val fingerIv = content.findViewById<ImageView>(R.id.finger_iv)
        // Called with 10, so the bar goes from 0 to 10.
        animateRating(ratingBar, 10, fingerIv)
        animateFinger(fingerIv)
        tvNo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppHelper.openMainApp(this@MainActivity, true, getString(R.string.main_pack), getString(R.string.main_action))
                alertDialog.dismiss()
            }
        })
        tvOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppHelper.marketIntent(applicationContext, packageName)
                        ?.let {
                            // Set before startActivity, so the onResume that follows the return
                            // from the store opens the main app.
                            setInstallSource("GP")
                            startActivity(it)
                            alertDialog.dismiss()
                        }
            }
        })
        alertDialog.show()
    }

    private fun getInstalledCount(): Int {
        // The call passes false, and its Int result is read as a count; above zero is taken to
        // mean the main app is present.
        return AppHelper.openMainApp(this, false, getString(R.string.main_pack), getString(R.string.main_action))
    }

    override fun appType(): String {
        return "theme"
    }

    override fun onComplete() {

    }

    fun setInstallSource(source:String) {
        this.installSource = source
    }

    /**
     * Matches receivers in any installed package that declare this action, with no query flags; an
     * empty result gives false.
     */
    fun hasBroadcastReceiver(context: Context, action: String): Boolean {
        val packageManager = context.packageManager
        val intent = Intent().setAction(action)
        val resolveInfoList: List<ResolveInfo> = packageManager.queryBroadcastReceivers(intent, 0)
        return resolveInfoList.isNotEmpty()
    }

    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_apply)) {
            // Sent before any check, so the request goes out whichever dialog or route follows.
            sendBroadcast(Intent().putExtra(setKeyboardAction, packageName).setAction(setKeyboardAction))
            if (getInstalledCount() > 0) {
                if (hasBroadcastReceiver(this, setKeyboardAction)) {
                    showApplySuccessDialog()
                } else {
                    AppHelper.openMainApp(this, true, getString(R.string.main_pack), getString(R.string.main_action))
                }
            } else {
                showDownloadDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The client is not kept; this activity serves as its context and as its NetCallback.
        NetClient(this, this, getString(R.string.main_pack), getString(R.string.main_action))
        findViewById<TextView>(R.id.tv_apply).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        adManager.destroy()
    }

    override fun onPause() {
        super.onPause()
        SessionTracker.onPause(this@MainActivity)
    }

    override fun onResume() {
        super.onResume()
        // This reopen happens only once, because installSource is reset to "own" right after.
        if (installSource == "GP") {
            AppHelper.openMainApp(this, true, getString(R.string.main_pack), getString(R.string.main_action))
        }
        installSource = "own"
        SessionTracker.onResume(this@MainActivity)
        // Binds again on every resume into the same frame.
        adManager.optionsFor("TYPE_FROM_NATIVE_MEDIUM_APPLYAGE").bind(findViewById<FrameLayout>(R.id.frame_ad1))
    }

}
