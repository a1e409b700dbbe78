/*
 * Holds a run record's local and server identity, change flag, first mission, timing, and optional
 * distance and steps.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.units.Distance
import kotlin.time.Duration
import kotlinx.datetime.Instant

/**
 * Only localId, firstMissionIdentifier and the three timing values must be given.
 */
data class GycRunRecordListItem(
    val localId: String,
    val serverId: Long? = null,
    val serverVersion: String? = null,
    val hasLocalChanges: Boolean = false,

    val firstMissionIdentifier: Identifier.NcsDocument,

    val runStarted: Instant,
    val runEnded: Instant,
    val unpausedDuration: Duration,

    val distance: Distance? = null,
    val steps: Int? = null
)
