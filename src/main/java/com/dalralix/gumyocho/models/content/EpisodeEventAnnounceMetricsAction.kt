/*
 * Holds one episode event action that announces workout metrics: a metrics snapshot, a rolling
 * pace and an optional remaining distance and duration, along with unit and vibration preferences.
 */
package com.dalralix.gumyocho.models.content

import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.Metrics
import com.dalralix.gumyocho.models.units.Pace
import kotlin.time.Duration

/**
 * Each announcement part has its own Boolean flag, and neither remaining value is tied to
 * shouldAnnounceRemaining by this class, so either may be null while that flag is true.
 */
data class EpisodeEventAnnounceMetricsAction(
    override val id: String,
    override val channel: EpisodeEventActionChannel,
    override val episode: Identifier.NcsDocument,

    val preferMetricUnits: Boolean,

    val shouldAnnounceMetrics: Boolean,
    val shouldAnnounceRollingPace: Boolean,
    val shouldAnnounceAveragePace: Boolean,
    val shouldAnnounceRemaining: Boolean,

    val shouldVibrate: Boolean,

    val metrics: Metrics,
    val rollingPace: Pace,
    val remainingDistance: Distance?,
    val remainingDuration: Duration?,
) : EpisodeEventAction
