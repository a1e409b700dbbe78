/*
 * Fills the review header from a run paired with its mission: the mission title, the start and end
 * time text, and the share button's click listener.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.util.Pair
import android.view.View
import android.widget.TextView
import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZRConstants
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content.mission.details.RadioDetails
import com.dalralix.zombiesrunclient.utils.RunShareItem
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Calendar

/** Populates the title, date and time text, and share button for the fragment
 */
class RunReviewDetailsConsumer(val controller: RunReviewFragmentController,
                               private val view: View,
                               private val environment: Environment) : Consumer<Pair<RoutelessRun, ZombieMission>> {

    override fun accept(runMissionPair: Pair<RoutelessRun, ZombieMission>) {
        val run = runMissionPair.first
        val mission = runMissionPair.second
        var title = mission.title
        if (mission.missionDetails is RadioDetails) {
            title = "Radio: $title"
        }
        view.findViewById<TextView>(R.id.review_mission_title).text = title
        val start = run.metrics.runStarted
        // Runs that started more than one year before now show the year in the start date; newer
        // runs leave it out.
        val oneYearAgo = Calendar.getInstance()
        oneYearAgo.add(Calendar.YEAR, -1)

        var formatter: SimpleDateFormat
        if (start.before(oneYearAgo.time)) {
            formatter = SimpleDateFormat("EEE d MMM yyyy hh:mm aaa", ZRConstants.DEFAULT_LOCALE)
        } else {
            formatter = SimpleDateFormat("EEE d MMM hh:mm aaa", ZRConstants.DEFAULT_LOCALE)
        }
        // The whole start text is upper-cased, e.g. "SAT 3 MAR 07:15 PM" in an English locale.
        val startFormatted = formatter.format(start).uppercase(ZRConstants.DEFAULT_LOCALE)
        // The same formatter is reused for the end time, which shows only hours, minutes and the
        // marker.
        formatter.applyPattern("hh:mm aaa")
        val end = run.metrics.runEnded

        // A null end leaves the text ending in " - "; the replacements lower the markers in both
        // halves, e.g. "SAT 3 MAR 07:15 pm - 07:52 pm".
        val month = "$startFormatted - ${end?.let { formatter.format(it) } ?: ""}"
                .replace("AM", "am")
                .replace("PM", "pm")
        view.findViewById<TextView>(R.id.review_mission_dateTime).text = month

        val fab = view.findViewById<View>(R.id.run_share_fab)
        // The share item gets a provider that reads the controller's map state when it is called,
        // not a value fixed at this point.
        controller.addShareClickListener(fab, environment, RunShareItem(run, mission, environment, RunReviewMapShowingProvider(this), controller.mMissionMap), mission.playerCode)
    }
}
