/*
 * Fills a race share row with the race's post-run share title and caption, then wires the row's
 * switch and click handling to the race preferences.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import android.widget.TextView
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.listview.ViewDataBinder
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.race.Race
import com.dalralix.zombiesrunclient.playerdata.runs.RunRacePreferences

class RaceRowBinder(private val race: Race, private val boxedRacePreferences: Observable<Box<RunRacePreferences>>) : ViewDataBinder<Void?> {
    override fun bind(root: View, data: Void?) {
        root.findViewById<TextView>(R.id.row_title).text = race.postRunShareTitle
        root.findViewById<TextView>(R.id.row_caption).text = race.postRunShareCaption
        // The row view is paired with each preferences value given to RaceShareRowObserver, which
        // finds the switch inside that view.
        boxedRacePreferences.addWeakObserverImmediate(root, RaceShareRowObserver)
    }
}
