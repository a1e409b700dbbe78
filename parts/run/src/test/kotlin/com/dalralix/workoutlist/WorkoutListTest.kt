package com.dalralix.workoutlist

import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import com.dalralix.kmmposable.Store
import com.dalralix.workout.FeatureKoin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkoutListTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theLogsTabListsSavedRunsNewestFirstAndDeletesOne(): Unit = runBlocking {
        FeatureKoin.start(workoutListModule)
        val koin = GlobalContext.get()
        koin.get<GycRunRepository>().setRunRecord(FeatureKoin.run("older", 0))
        koin.get<GycRunRepository>().setRunRecord(FeatureKoin.run("newer", 60))
        koin.getOrCreateScope("workoutListScopeId", named("workoutListScope"))
        val store: Store<WorkoutListState, WorkoutListAction> = FeatureKoin.store(WorkoutListState(), "workoutListReducer")

        store.send(WorkoutListAction.OnAppear(CoroutineScope(Dispatchers.Unconfined)))
        val listed = withTimeout(30_000) { store.state.first { it.totalWorkoutGroups.isNotEmpty() } }
        assertEquals(listOf("newer", "older"), listed.totalWorkoutGroups.flatMap { it.workouts }.map { it.recordId })

        store.send(WorkoutListAction.ItemSelectedForDeletion("older"))
        store.send(WorkoutListAction.DeleteConfirmed)
        withTimeout(30_000) { store.state.first { it.totalWorkoutGroups.flatMap { g -> g.workouts }.map { w -> w.recordId } == listOf("newer") } }
    }
}
