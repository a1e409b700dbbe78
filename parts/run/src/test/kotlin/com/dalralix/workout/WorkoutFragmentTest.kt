package com.dalralix.workout

import androidx.core.os.bundleOf
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkoutFragmentTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun aSavedRunShowsItsFigures() {
        FeatureKoin.startWithStore<WorkoutState, WorkoutAction>(workoutModule, "workoutScope", "workoutStore", WorkoutState(), "workoutReducer")
        runBlocking { GlobalContext.get().get<GycRunRepository>().setRunRecord(FeatureKoin.run("run", 0)) }
        val fragment = WorkoutFragment().apply { arguments = bundleOf("recordId" to "run", "workoutEnded" to false) }
        val (_, texts) = FeatureKoin.show(fragment) { "30:00" }

        assertTrue(texts.toString(), "Total time" in texts && "30:00" in texts)
        assertTrue(texts.toString(), "Supplies" in texts && "3" in texts)
    }
}
