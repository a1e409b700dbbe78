package com.dalralix.zombiesrunclient

import android.view.View
import android.widget.CompoundButton
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The training plans, reached from the mission browser's training plan row: the collection, a plan's workouts, the
 * enrolment, then a run of the day counted for its workout from the run review.
 */
class ClassicTrainingPlansTest : ClassicHost() {
    @Test
    fun aPlanShowsItsWorkoutsTakesTheEnrolmentAndCountsARunOfTheDay() {
        launch()
        runUntil("the side menu") { menuRows().contains(string(R.string.missions_title)) }
        openMenuItem(string(R.string.missions_title))
        tapListRow("Training Plans", R.id.mission_categories_list)
        tapListRow("First 5K", R.id.list)
        // the plan's workouts, by week, each with its caption
        runUntil("the plan's workouts") {
            listRows(R.id.list_view).flatten().containsAll(listOf("An easy start", "Three kilometres", "The full 5K"))
        }
        // enrolled (no membership needed), the plan offers its next workout and a way out
        val enrol = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, string(R.string.training_enrol), View.FIND_VIEWS_WITH_TEXT) }
        enrol.single().performClick()
        runUntil("the next workout offered") { texts().any { it.startsWith(string(R.string.training_next).substringBefore("%")) } }
        runUntil("the way out") { string(R.string.training_warn_leaving_positive_label) in listRows(R.id.list_view).first() }

        // a run of today, reviewed from the run log
        saveRun(5000.0)
        openMenuItem(string(R.string.main_menu_run_logs))
        waitForText("5.00 km")
        activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.runlogs_list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // the card shown (scrolled to), it offers to count the run for the workout of the day; tapped, it does
        val card = "Training: First 5K"
        runUntil("the training card") { listRows(R.id.run_review_event_list).any { card in it } }
        val list = activity.findViewById<ListView>(R.id.run_review_event_list)
        val position = listRows(R.id.run_review_event_list).indexOfFirst { card in it }
        list.setSelection(position)
        fun shownCard() = list.getChildAt(position - list.firstVisiblePosition)?.takeIf { card in texts(it) }
        runUntil("the card shown") { shownCard() != null }
        assertEquals(listOf(card, "Day 1: 20 min"), texts(shownCard()!!))
        var row: View? = ArrayList<View>().also { shownCard()!!.findViewsWithText(it, card, View.FIND_VIEWS_WITH_TEXT) }.single()
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        runUntil("the run counted") { shownCard()?.findViewById<CompoundButton>(R.id.row_switch)?.isChecked == true }
    }
}
