package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.Pace
import kotlin.time.Duration

/**
 * The metrics relevant for announcement
 * Includes totals, averages, and remaining amounts
 */
data class AnnounceMetrics(
    override val commandId: String,
    override val parentActionId: String,
    val useMetricsUnits: Boolean,
    val shouldAnnounceMetrics: Boolean,
    val shouldAnnounceRollingPace: Boolean,
    val shouldAnnounceAveragePace: Boolean,
    val shouldAnnounceRemaining: Boolean,
    val distance: Distance,
    val duration: Duration,
    val remainingDistance: Distance?,
    val remainingDuration: Duration?,
    val averagePace: Pace,
    val rollingPace: Pace,
    override val shouldVibrate: Boolean): GameCommand, Vibrating
