/*
 * Prepares a run and then starts it within a single hold of userActionMutex. The first part sends
 * the same batch as prepareBlock. It then suspends on store.state until an episode is queued and
 * tracking reports WarmedUp. After that it activates the episode, starts the active-workout
 * subscriptions and sends the start batch.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.core.generateRandomId
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.runengine.eventQueue.ActivateEpisode
import com.dalralix.gumyocho.runengine.eventQueue.ExecuteGameCommand
import com.dalralix.gumyocho.runengine.eventQueue.QueueEpisode
import com.dalralix.gumyocho.runengine.eventQueue.StartQueueProcessing
import com.dalralix.gumyocho.runengine.gameDriver.StartedWorkout
import com.dalralix.gumyocho.runengine.models.ResumeEpisode
import com.dalralix.gumyocho.runengine.models.StartEpisode
import com.dalralix.gumyocho.runengine.tracking.Start
import com.dalralix.gumyocho.runengine.tracking.TrackingStatus
import com.dalralix.gumyocho.runengine.tracking.Warmup

import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.sync.withLock

internal suspend fun GumyochoEngine.prepareAndStartBlock(
    shouldResume: Boolean,
    episode: Identifier.NcsDocument,
) {
    checkNotTornDown()
    require(engineScope.isActive) {
        "Engine scope must be active to start a run"
    }

    userActionMutex.withLock {
        // Either flag blocks this call, so it cannot run alongside an earlier prepare or start.
        if (requestedPrepare || requestedStart) {
            log.d { "prepareAndStart called while already preparing or starting" }
            return
        }

        // Both flags are set before any suspension point, so a call that arrives while this one is
        // waiting is turned away.
        requestedPrepare = true
        requestedStart = true
        store.send(Reset)

        this.startPreparedWorkoutSubscriptions()

        store.send(
            listOf(
                LoadBase(prepareWorkoutScope),
                QueueAction(
                    QueueEpisode(
                        if (shouldResume) {
                            ResumeEpisode(episode)
                        } else {
                            StartEpisode(episode)
                        },
                    ),
                ),
                TrackingAction(Warmup),
            ),
        )

        // Wait until an episode is queued and tracking has warmed up
        store.state
            .filter {
                it.queuedEpisodes.isNotEmpty() && it.trackingStatus == TrackingStatus.WarmedUp
            }
            .firstOrNull()

        // This is sent only after the wait ends, once the state has shown a queued episode.
        store.send(QueueAction(ActivateEpisode))

        this.startActiveWorkoutSubscriptions()

        store.send(
            listOf(
                TrackingAction(Start),
                QueueAction(StartQueueProcessing),
                QueueAction(ExecuteGameCommand(StartedWorkout(generateRandomId(), null))),
                StartWorkout,
            ),
        )
    }
}
