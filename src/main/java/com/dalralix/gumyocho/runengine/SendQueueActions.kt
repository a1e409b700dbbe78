/*
 * Wraps whatever EventQueueActions it is given in QueueAction and sends the result to the engine's
 * store.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions

internal class SendQueueActions(
    private val engine: GumyochoEngine,
) {
    suspend operator fun invoke(actions: EventQueueActions) {
        engine.store.send(QueueAction(actions))
    }
}
