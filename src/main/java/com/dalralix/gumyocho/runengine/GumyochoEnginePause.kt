/*
 * Pauses a workout: after the torn-down check it takes userActionMutex and ignores repeat pauses.
 * Otherwise it stops only the active-workout subscriptions and sends one batch that halts queue
 * processing, records a tracking pause, queues a PausedWorkout command and adds PauseWorkout.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.core.generateRandomId
import com.dalralix.gumyocho.runengine.eventQueue.ExecuteGameCommand
import com.dalralix.gumyocho.runengine.eventQueue.StopQueueProcessing
import com.dalralix.gumyocho.runengine.gameDriver.PausedWorkout
import com.dalralix.gumyocho.runengine.tracking.Pause
import kotlinx.coroutines.sync.withLock

internal suspend fun GumyochoEngine.pauseBlock() {
    // This check runs outside the mutex, unlike endBlock, which tests hasBeenTorndown inside the
    // lock and returns null.
    checkNotTornDown()
    userActionMutex.withLock {
        if (requestedPause) {
            log.d("pause called while already pausing")
            return
        }
        // Nothing here clears this flag; endBlock resets it.
        requestedPause = true

        stopActiveWorkoutSubscriptions()
        store.send(
            listOf(
                QueueAction(StopQueueProcessing),
                TrackingAction(Pause),
                QueueAction(
                    ExecuteGameCommand(
                        PausedWorkout(
                            generateRandomId(),
                            null
                        )
                    )
                ),
                PauseWorkout
            )
        )
    }
}
