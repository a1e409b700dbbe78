/*
 * Resumes a paused run. After checking that the engine is not torn down and its scope is active,
 * it clears the pause request under the user-action mutex. It then sends the queue, tracking and
 * game-command actions as one batch and restarts the active workout subscriptions.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.core.generateRandomId
import com.dalralix.gumyocho.runengine.eventQueue.ExecuteGameCommand
import com.dalralix.gumyocho.runengine.eventQueue.StartQueueProcessing
import com.dalralix.gumyocho.runengine.gameDriver.ResumedWorkout
import com.dalralix.gumyocho.runengine.tracking.Resume
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock

internal class GumyochoEngineResume(private val engine: GumyochoEngine) {
    suspend operator fun invoke() {
        engine.checkNotTornDown()

        require(engine.engineScope.isActive) {
            "Engine scope must be active to resume a run"
        }

        engine.userActionMutex.withLock {
            // When no pause was requested, it returns without sending anything, so a repeated
            // resume call does nothing.
            if (!engine.requestedPause) {
                engine.log.d { "resume called while not paused or pausing" }
                return
            }
            engine.requestedPause = false

            // Each resume gets a fresh random id for its ResumedWorkout command.
            engine.store.send(
                listOf(
                    QueueAction(StartQueueProcessing),
                    TrackingAction(Resume),
                    QueueAction(
                        ExecuteGameCommand(
                            ResumedWorkout(generateRandomId(), null)
                        )
                    ),
                    ResumeWorkout,
                )
            )

            engine.startActiveWorkoutSubscriptions()
        }
    }
}
