package com.dalralix.workoutlist

import com.dalralix.workout.FeatureKoin
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkoutListFragmentTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theLogsTabShowsItsTitleAndSaysWhenThereAreNoRuns() {
        FeatureKoin.startWithStore<WorkoutListState, WorkoutListAction>(workoutListModule, "workoutListScope", "workoutListStore", WorkoutListState(), "workoutListReducer")
        val (_, texts) = FeatureKoin.show(WorkoutListFragment()) { "No runs yet. Your runs will show here." }

        assertTrue(texts.toString(), "Run logs" in texts)
        assertTrue(texts.toString(), "No runs yet. Your runs will show here." in texts)
    }
}
