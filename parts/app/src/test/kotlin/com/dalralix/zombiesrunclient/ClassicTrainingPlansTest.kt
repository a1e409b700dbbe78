package com.dalralix.zombiesrunclient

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
    }
}
