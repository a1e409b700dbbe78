package com.dalralix.gumyocho.playerdatastore.db

/**
 * distance is null for a run that tracked none.
 */
data class SelectForPace(
    val distance: Long?,
    val unpausedDuration: Long
)
