/*
 * Sends each episode event action to the engine's store as a QueueAction around
 * AddActionCandidate, suspending while the send runs.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.content.EpisodeEventAction
import com.dalralix.gumyocho.runengine.eventQueue.AddActionCandidate

internal class EpisodeEventActionSenderSeven(
    private val engine: GumyochoEngine,
) {
    suspend operator fun invoke(action: EpisodeEventAction) {
        engine.store.send(QueueAction(AddActionCandidate(action)))
    }
}
