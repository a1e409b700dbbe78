/*
 * Syncs a race share row with the current race preferences: the switch mirrors
 * shouldShareUsername, and a click on the row toggles it through RaceShareToggleListener.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.util.Pair
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observer
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.runs.RunRacePreferences

object RaceShareRowObserver : Observer<Pair<View, Box<RunRacePreferences>>> {
    override fun observe(pair: Pair<View, Box<RunRacePreferences>>) {
        val racePrefs = pair.second.value
        val switchView = pair.first.findViewById<SwitchCompat>(R.id.row_switch)

        if (racePrefs != null) {
            switchView.isChecked = racePrefs.shouldShareUsername()
            pair.first.setOnClickListener(RaceShareToggleListener(racePrefs, switchView))
        } else {
            // With no preferences, the click listener is removed and the switch is shown off, so
            // the row cannot toggle anything.
            pair.first.setOnClickListener(null)
            switchView.isChecked = false
        }
    }
}
