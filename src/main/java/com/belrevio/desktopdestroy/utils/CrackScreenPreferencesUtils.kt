/*
 * One shared instance over the "crack_screen_preferences" file, holding a single timestamp.
 * getLastAdTime returns the caller's defaultTime until setLastAdTime has run once.
 */
package com.belrevio.desktopdestroy.utils

import android.content.Context

/**
 * Remembers when the last interstitial was shown, for the home screen's ad gate.
 */
class CrackScreenPreferencesUtils private constructor() {

    companion object {
        // The least time in ms between two interstitials.
        val timeDelay = 60 * 1000L

        private val instance = CrackScreenPreferencesUtils()

        fun getInstance(): CrackScreenPreferencesUtils = instance
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences("crack_screen_preferences", Context.MODE_PRIVATE)

    fun getLastAdTime(context: Context, defaultTime: Long): Long = prefs(context).getLong("last_ad_time", defaultTime)

    /**
     * apply stores the time in memory at once and on disk later.
     */
    fun setLastAdTime(context: Context, time: Long) {
        prefs(context).edit().putLong("last_ad_time", time).apply()
    }
}
