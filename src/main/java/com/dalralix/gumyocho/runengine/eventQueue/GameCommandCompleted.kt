package com.dalralix.gumyocho.runengine.eventQueue

/**
 * The game command completed
 */
class GameCommandCompleted(
    val commandId: String,
    val parentActionId: String?
) : EventQueueActions
