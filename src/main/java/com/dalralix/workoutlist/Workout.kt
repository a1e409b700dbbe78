/*
 * Holds one workout's display data: its record id, duration and start instant are always set,
 * while the mission title, distance, banner and brand logo assets may be null.
 */
package com.dalralix.workoutlist

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.units.Distance
import kotlin.time.Duration
import kotlinx.datetime.Instant

data class Workout(
    val recordId: String,
    val missionTitle: LocalizedString?,
    val duration: Duration,
    val distance: Distance?,
    val timeStarted: Instant,
    val bannerIdentifier: Identifier.NcsAsset?,
    val brandLogoIdentifier: Identifier.NcsAsset?,
)
