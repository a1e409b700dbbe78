package com.dalralix.gumyocho.runengine.eventQueue

/**
 * A specific action in a batch of actions has failed.
 */
class FailedAction(val actionId: String) : EventQueueActions
