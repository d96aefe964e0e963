package com.aoe.netlibrary

/**
 * The caller of NetClient: names its kind of app for the report and hears when the request ends.
 */
interface NetCallback {
    /**
     * Sent to the server as the type query parameter.
     */
    fun appType(): String

    /**
     * Runs on the main thread, also when the request failed.
     */
    fun onComplete()
}
