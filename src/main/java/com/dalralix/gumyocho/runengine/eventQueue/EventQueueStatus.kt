package com.dalralix.gumyocho.runengine.eventQueue

/**
 * Two states for the event queue, inactive or active, with nothing between.
 */
enum class EventQueueStatus {
    Inactive,
    Active
}
