package com.dalralix.gumyocho.runengine.eventQueue

/**
 * Marks a specific action in a batch of actions as complete.
 */
class FinishedAction(val actionId: String) : EventQueueActions
