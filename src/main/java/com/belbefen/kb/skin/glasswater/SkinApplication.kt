package com.belbefen.kb.skin.glasswater

import android.app.Application
import ad.sdk.AdManager

/**
 * The one-time ad setup that AdManager's constructor and MultiAd need before any activity exists:
 * the network types each placement loads, and each network's placement to unit id map and keys,
 * read from res/values/settings.xml.
 */
class SkinApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Page ids are set first, before any unit map is registered.
        AdManager.initWithIds(this, resources.getIntArray(R.array.ad_page_ids))
        AdManager.setUnitParams(getString(R.string.mnt_app_key), units(R.array.mnt_units))
        AdManager.appParams = units(R.array.facebook_units)
        AdManager.initWithExtras(this, getString(R.string.admob_app_id), units(R.array.admob_units))
        AdManager.setInitParams(getString(R.string.mobvista_app_id), getString(R.string.mobvista_app_key),
                units(R.array.mobvista_units))
    }

    /**
     * Each entry is "placement|unitId". Without '|' the whole string is both key and value, and a
     * repeated placement keeps its last unit.
     */
    private fun units(id: Int): Map<String, String> =
            resources.getStringArray(id).associate { it.substringBefore('|') to it.substringAfter('|') }
}
