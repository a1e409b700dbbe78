/*
 * Immutable row pairing local and nullable server identity with a change flag, timing fields, and
 * nullable distance and steps.
 */
package com.dalralix.gumyocho.playerdatastore.db

data class RunRecordForList(
    val localId: String,
    val serverId: Long?,
    val serverVersion: String?,
    val hasLocalChanges: Boolean,
    val firstMissionIdentifier: String,
    val runStarted: Long,
    val runEnded: Long,
    val unpausedDuration: Long,
    val distance: Long?,
    val steps: Int?,
)
