/*
 * Holds the views of a virtual race briefing row (an assets list, a description and a leaderboard
 * button), each looked up once at construction so binding code reaches them without further
 * findViewById calls.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.zombiesrunclient.R

class VirtualRacesSectionBriefingViewHolder(val parentView: View) : RecyclerAdapterRow.DisposingAdapterViewHolder(parentView) {
    val assetsRecycler: RecyclerView = parentView.findViewById(R.id.assets_recycler_view)
    val description: TextView = parentView.findViewById(R.id.briefing_description)
    val leaderboardButton: Button = parentView.findViewById(R.id.leaderboard_button)
}
