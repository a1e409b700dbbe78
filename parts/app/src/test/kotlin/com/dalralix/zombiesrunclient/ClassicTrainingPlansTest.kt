package com.dalralix.zombiesrunclient

import android.view.View
import org.junit.Test

/** The training plans, reached from the mission browser's training plan row: the collection, then a plan's workouts. */
class ClassicTrainingPlansTest : ClassicHost() {
    @Test
    fun theMissionBrowserOpensThePlansAndAPlanShowsItsWorkouts() {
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
    }
}
