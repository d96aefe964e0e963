package com.aoe.netlibrary

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri

object AppHelper {

    /**
     * The market page of the package, or null when no activity can open it.
     */
    fun marketIntent(context: Context, pack: String): Intent? {
        // An empty pack still builds a URI; the intent is returned only when at least one activity
        // resolves it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pack"))
        return if (context.packageManager.queryIntentActivities(intent, 0).isEmpty()) null else intent
    }

    /**
     * Counts the activities of the package that answer the action, and starts the first of them
     * when open is true.
     */
    fun openMainApp(context: Context, open: Boolean, pack: String, action: String): Int {
        // setPackage limits matching to that package, so the count is zero when it is absent or
        // has no activity for the action.
        val intent = Intent(action).setPackage(pack)
        val found = context.packageManager.queryIntentActivities(intent, 0)
        if (open && found.isNotEmpty()) {
            val info = found[0].activityInfo
            // The explicit component starts the first match only; NEW_TASK lets a non-activity
            // context start it.
            context.startActivity(intent.setComponent(ComponentName(info.packageName, info.name))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        return found.size
    }
}
