/*
 * Starts a prepared run under the user-action mutex, rejecting a repeated start or a start without
 * prepare. It waits for the engine state to show queued episodes and warmed-up tracking, then
 * activates an episode and starts the active workout subscriptions. Finally it sends the start
 * actions as one batch.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.core.generateRandomId
import com.dalralix.gumyocho.runengine.eventQueue.ActivateEpisode
import com.dalralix.gumyocho.runengine.eventQueue.ExecuteGameCommand
import com.dalralix.gumyocho.runengine.eventQueue.StartQueueProcessing
import com.dalralix.gumyocho.runengine.gameDriver.StartedWorkout
import com.dalralix.gumyocho.runengine.tracking.Start
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock

internal class GumyochoEngineStart(private val engine: GumyochoEngine) {
    suspend operator fun invoke() {
        engine.checkNotTornDown()

        require(engine.engineScope.isActive) {
            "Engine scope must be active to start a run"
        }

        engine.userActionMutex.withLock {
            // A concurrent call waits on the mutex until this call finishes, then finds the flag
            // set and returns.
            if (engine.requestedStart) {
                engine.log.d { "start called while already starting" }
                return
            }

            if (!engine.requestedPrepare) {
                engine.log.e { "Start called without preparing!" }
                return
            }
            engine.requestedStart = true

            // Wait until episodes are queued and tracking has warmed up
            GumyochoEngineStartFilterFlow(engine.store.state).firstOrNull()

            // This is reached once the filtered state flow yields a match. It is also reached if
            // that flow completes without one, because the null result of firstOrNull is ignored.
            engine.store.send(QueueAction(ActivateEpisode))
            engine.startActiveWorkoutSubscriptions()

            engine.store.send(
                listOf(
                    TrackingAction(Start),
                    QueueAction(StartQueueProcessing),
                    QueueAction(ExecuteGameCommand(StartedWorkout(generateRandomId(), null))),
                    StartWorkout,
                )
            )
        }
    }
}
