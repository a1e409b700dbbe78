/*
 * Invoking this wraps the given episode event action as an AddActionCandidate queue action and
 * sends it to the engine's store.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.content.EpisodeEventAction
import com.dalralix.gumyocho.runengine.eventQueue.AddActionCandidate

internal class EpisodeEventActionSenderNine(
    private val engine: GumyochoEngine,
) {
    suspend operator fun invoke(action: EpisodeEventAction) {
        engine.store.send(QueueAction(AddActionCandidate(action)))
    }
}
