package com.dalralix.gumyocho.playerdatastore.db

/**
 * Neither field is nullable, so every row carries both values.
 */
data class SelectForPace(
    val distance: Long,
    val unpausedDuration: Long
)
