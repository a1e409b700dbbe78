package com.dalralix.gumyocho.runengine.tracking

/**
 * Tracking lifecycle states; unlike the engine's, it has no in-between transition states.
 */
enum class TrackingStatus {
    None,
    WarmedUp,
    Started,
    Paused,
    Resumed,
    Ended
}
