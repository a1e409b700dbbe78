/*
 * Ends a running workout on a GumyochoEngine and returns the run record it produced, or null. It
 * works under userActionMutex: it checks guard flags, marks the end, stops subscriptions, sends
 * one batch of actions to the store, waits on store state for a record, then clears every request
 * flag.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.core.generateRandomId
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.runengine.eventQueue.ExecuteGameCommand
import com.dalralix.gumyocho.runengine.eventQueue.StopQueueProcessing
import com.dalralix.gumyocho.runengine.gameDriver.EndedWorkout
import com.dalralix.gumyocho.runengine.tracking.End
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.timeout
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration.Companion.seconds

internal suspend fun GumyochoEngine.endBlock(): GycRunRecord? {
    userActionMutex.withLock {
        if (hasBeenTorndown) {
            log.e("end() called but engine has already been torn down!")
            return null
        } else if (requestedEnd) {
            log.d("end() called while already ending")
            return null
        } else if (!requestedPrepare || !requestedStart) {
            log.w("end() called while not prepared or started")
            return null
        }
        requestedEnd = true

        stopPreparedWorkoutSubscriptions()
        stopActiveWorkoutSubscriptions()
        // The queue stops before EndedWorkout is queued, and EndWorkout and TrackingAction(End)
        // follow in this list order within one send.
        store.send(
            listOf(
                QueueAction(StopQueueProcessing),
                QueueAction(ExecuteGameCommand(EndedWorkout(generateRandomId(), null)),),
                EndWorkout,
                TrackingAction(End)
            )
        )
        // A timeout while waiting for the run record yields null instead of failing
        val newRunRecord = store.state
            .mapNotNull { it.newRunRecord }
            .timeout(2.seconds)
            .catch { e ->
                if (e !is TimeoutCancellationException) throw e
            }
            .firstOrNull()
        // These flags are cleared whether or not a record arrived, leaving the engine unprepared.
        requestedPrepare = false
        requestedStart = false
        requestedPause = false
        requestedEnd = false
        return newRunRecord
    }
}
