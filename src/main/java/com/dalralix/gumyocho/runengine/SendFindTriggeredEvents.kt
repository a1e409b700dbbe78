/*
 * Each time it is invoked, it sends the FindTriggeredEvents queue action, wrapped in QueueAction,
 * to the engine's store.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.runengine.eventQueue.FindTriggeredEvents

internal class SendFindTriggeredEvents(
    private val engine: GumyochoEngine,
) {
    suspend operator fun invoke(state: GumyochoEngineState) {
        engine.store.send(QueueAction(FindTriggeredEvents))
    }
}
