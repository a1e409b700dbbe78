/*
 * Holds aggregated statistics for a graph: an optional overall segment plus a list of detail
 * segments. Each segment covers a half-open span of instants and carries a count with sums and
 * averages of distance, duration, steps, energy, chases, supplies and pace.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.Energy
import com.dalralix.gumyocho.models.units.Pace
import kotlin.ranges.OpenEndRange
import kotlin.time.Duration
import kotlinx.datetime.Instant

data class GycStatisticsGraphData(
    val total: GycStatisticsSegment?,
    val details: List<GycStatisticsSegment>
) {
    /**
     * The range excludes its end instant, so neighbouring segments can share a boundary without
     * overlapping.
     */
    data class GycStatisticsSegment(
        val count: Long,
        val range: OpenEndRange<Instant>,
        val distanceSum: Distance,
        val distanceAvg: Distance,
        val durationSum: Duration,
        val durationAvg: Duration,
        val stepsSum: Long,
        val stepsAvg: Double,
        val energySum: Energy,
        val energyAvg: Energy,
        val successfulChaseSum: Int,
        val successfulChaseAvg: Double,
        val suppliesSum: Int,
        val suppliesAvg: Double,

        val pace: Pace,
        val paceAvg: Pace,
    )
}
