/*
 * Wraps an episode event action as an action candidate and sends it to the engine's store as a
 * queue action, suspending until the send returns.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.content.EpisodeEventAction
import com.dalralix.gumyocho.runengine.eventQueue.AddActionCandidate

private class GumyochoEngineActiveSubscriptionAction(private val engine: GumyochoEngine) {
    suspend operator fun invoke(action: EpisodeEventAction) {
        engine.store.send(
            QueueAction(
                AddActionCandidate(action)
            )
        )
    }
}
