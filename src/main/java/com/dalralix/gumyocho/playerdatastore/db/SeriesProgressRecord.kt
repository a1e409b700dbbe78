/*
 * Mirrors the SeriesProgressRecord table's columns, with nullability matching each column's NOT
 * NULL constraint.
 */
package com.dalralix.gumyocho.playerdatastore.db

data class SeriesProgressRecord(
    val rootEpisode: String,
    val brand: String,
    val nextEpisode: String?,
    val lastPlayedEpisode: String,
    val lastPlayedTime: Long,
    val lastCompletedEpisode: String?,
    val lastCompletedTime: Long?,
)
