/*
 * Snapshot of one episode clip: its asset, optional description, length and whether it is locked.
 */
package com.dalralix.gumyocho.logic.models

import com.dalralix.gumyocho.models.content.Identifier
import kotlin.time.Duration
import kotlin.time.DurationUnit

data class EpisodeClipState(
    val asset: Identifier.NcsAsset,
    val description: String?,
    val duration: Duration,
    val isLocked: Boolean,
) {
    /**
     * Fractional seconds, so 1500 ms gives 1.5.
     */
    val durationSeconds get() = duration.toDouble(DurationUnit.SECONDS)
}
