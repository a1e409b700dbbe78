package com.dalralix.gumyocho.runengine.eventQueue

/**
 * Get any decisions from the decision engine of this episode, and process the returned actions.
 */
object FindTriggeredEvents : EventQueueActions
