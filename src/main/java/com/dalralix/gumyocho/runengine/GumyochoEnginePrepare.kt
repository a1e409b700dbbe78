/*
 * Prepares a run without starting it. Under userActionMutex it marks the prepare as requested,
 * resets the store and starts the prepared-workout subscriptions. It then sends one batch that
 * loads the base in prepareWorkoutScope, queues the episode as a resume or a fresh start, and
 * begins tracking warmup.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.runengine.eventQueue.QueueEpisode
import com.dalralix.gumyocho.runengine.models.ResumeEpisode
import com.dalralix.gumyocho.runengine.models.StartEpisode
import com.dalralix.gumyocho.runengine.tracking.Warmup

import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock

internal suspend fun GumyochoEngine.prepareBlock(
    shouldResume: Boolean,
    episode: Identifier.NcsDocument,
) {
    checkNotTornDown()
    require(engineScope.isActive) {
        "Engine scope must be active to prepare a run"
    }

    userActionMutex.withLock {
        // The flag is checked and set inside the same lock, so a repeated or concurrent call
        // returns here without sending anything.
        if (requestedPrepare) {
            log.d { "prepare called while already preparing" }
            return
        }

        requestedPrepare = true
        // Reset goes before the subscriptions start and before the load batch.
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
    }
}
