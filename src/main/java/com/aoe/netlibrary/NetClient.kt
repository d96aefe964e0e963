package com.aoe.netlibrary

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reports to the app maker's server (R.string.net_server_url) once: the caller's app type, this
 * package and whether the main app is present. The request runs off the main thread; onComplete
 * follows on the main thread whether or not the server answered.
 */
class NetClient(context: Context, callback: NetCallback, pack: String, action: String) {

    init {
        // Built on the calling thread; openMainApp with open false only counts matches and starts
        // nothing.
        val url = Uri.parse(context.getString(R.string.net_server_url)).buildUpon()
                .appendQueryParameter("type", callback.appType())
                .appendQueryParameter("pkg", context.packageName)
                .appendQueryParameter("main", (AppHelper.openMainApp(context, false, pack, action) > 0).toString())
                .build().toString()
        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                // Each timeout is 8 s, so an unreachable server delays onComplete by roughly 16 s
                // at most.
                connection.connectTimeout = 8000
                connection.readTimeout = 8000
                // Reading responseCode sends the request; the response body is never read.
                Log.i("NetClient", "report: " + connection.responseCode)
                connection.disconnect()
            } catch (e: IOException) {
                Log.w("NetClient", "report failed: $e")
            }
            // Posted after both an answer and an IOException, so the caller continues either way.
            Handler(Looper.getMainLooper()).post { callback.onComplete() }
        }.start()
    }
}
