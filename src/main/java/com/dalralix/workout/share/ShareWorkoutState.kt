/*
 * Immutable snapshot of what the share-workout screen shows: workout totals, episode artwork and
 * texts, chart points and split markers. The view model seeds its state flow with the all-default
 * instance until the store emits.
 */
package com.dalralix.workout.share

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsIcon
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.models.utils.MarkerPoint
import com.dalralix.models.utils.SpeedPoint
import kotlin.time.Duration

/**
 * Every field except episodeCompleted is nullable and defaults to null, so a fresh instance
 * carries no data.
 */
data class ShareWorkoutState(
    val distance: Distance? = null,
    val duration: Duration? = null,
    val pace: Pace? = null,
    val episodeBanner: Identifier.NcsAsset? = null,
    val episodeBrandBanner: Identifier.NcsAsset? = null,
    val title: LocalizedString? = null,
    val shareText: LocalizedString? = null,
    val episodeIcons: List<NcsIcon>? = null,
    val unit: DistanceUnit? = null,
    val speedPoints: List<SpeedPoint>? = null,
    val splitMarkerPoints: List<MarkerPoint>? = null,
    val parentName: String? = null,
    val episodeCompleted: Boolean = false,
)
