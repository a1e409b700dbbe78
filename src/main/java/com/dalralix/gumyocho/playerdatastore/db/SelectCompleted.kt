/*
 * Immutable result row where lastCompletedEpisode is always non-null, while nextEpisode and
 * lastCompletedTime may be null.
 */
package com.dalralix.gumyocho.playerdatastore.db

data class SelectCompleted (
    val rootEpisode: String,
    val brand: String,
    val nextEpisode: String?,
    val lastPlayedEpisode: String,
    val lastPlayedTime: Long,
    val lastCompletedEpisode: String,
    val lastCompletedTime: Long?
)
