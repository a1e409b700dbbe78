/*
 * On click, flips the race preference for sharing the username and shows the new value on the
 * switch.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.dalralix.zombiesrunclient.playerdata.runs.RunRacePreferences

class RaceShareToggleListener(private val racePrefs: RunRacePreferences,
                              private val switchView: SwitchCompat) : View.OnClickListener {

    override fun onClick(v: View) {
        val toggle = !racePrefs.shouldShareUsername()
        racePrefs.setShouldShareUsename(toggle)

        // The switch update is posted to the main looper, so it runs on the UI thread after the
        // click handler returns.
        Handler(Looper.getMainLooper()).post {
            switchView.isChecked = toggle
        }
    }
}
