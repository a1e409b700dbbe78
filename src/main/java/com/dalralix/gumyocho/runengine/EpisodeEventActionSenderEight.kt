/*
 * Callable that wraps an episode event action in AddActionCandidate, then in QueueAction, and
 * sends it to the engine's store.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.content.EpisodeEventAction
import com.dalralix.gumyocho.runengine.eventQueue.AddActionCandidate

internal class EpisodeEventActionSenderEight(
    private val engine: GumyochoEngine,
) {
    suspend operator fun invoke(action: EpisodeEventAction) {
        engine.store.send(QueueAction(AddActionCandidate(action)))
    }
}
