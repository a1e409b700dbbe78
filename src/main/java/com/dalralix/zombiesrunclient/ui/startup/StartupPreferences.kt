/*
 * Keeps startup flags in the default shared preferences, opened with the Koin-provided Context on
 * first use: the signup prompt is due when it was never shown or last shown more than seven days
 * ago, and the tutorial until it is marked seen.
 */
package com.dalralix.zombiesrunclient.ui.startup

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class StartupPreferences : KoinComponent {
    private val defaultPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(
            get<Context>()
        )
    }

    val showSignup: Boolean get() {
        // A stored -1 means never shown; a prompt shown 8 days ago is past 7 days, so this returns
        // true.
        val lastSignupPromptTime = defaultPreferences.getLong("pref_last_signup_prompt", -1)
        return lastSignupPromptTime < 0 ||
                System.currentTimeMillis() - lastSignupPromptTime > TimeUnit.DAYS.toMillis(7)
    }
    fun markSignupAsShown() {
        defaultPreferences.edit { putLong("pref_last_signup_prompt", System.currentTimeMillis()) }
    }

    val showTutorial: Boolean get() {
        return !defaultPreferences.getBoolean("pref_seen_tutorial", false)
    }
    fun markTutorialAsShown() {
        defaultPreferences.edit { putBoolean("pref_seen_tutorial", true) }
    }
}
