/*
 * Immutable result row with the same fields as SelectCompleted, but here nextEpisode is non-null
 * and both last-completed fields are nullable.
 */
package com.dalralix.gumyocho.playerdatastore.db

data class SelectNext(
    val rootEpisode: String,
    val brand: String,
    val nextEpisode: String,
    val lastPlayedEpisode: String,
    val lastPlayedTime: Long,
    val lastCompletedEpisode: String?,
    val lastCompletedTime: Long?
)
