package com.dalralix.gumyocho.runengine.eventQueue

/**
 * Reset to the base state.
 */
object Reset: EventQueueActions
