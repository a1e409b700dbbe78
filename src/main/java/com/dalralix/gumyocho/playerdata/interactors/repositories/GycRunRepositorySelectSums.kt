/*
 * Runs the selectSums run-record query for one time range on the IO dispatcher and maps its single
 * aggregate row into a GycStatisticsSegment. The range bounds become epoch-second query arguments.
 * Each column is converted into a unit type, and a null column becomes zero. Both pace fields are
 * left at Pace.ZERO here, while selectSumsPace works out paces for the same kind of range.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import com.dalralix.gumyocho.models.playerdata.GycStatisticsGraphData
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Energy
import com.dalralix.gumyocho.models.units.EnergyUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.models.units.toEnergy
import kotlin.ranges.OpenEndRange
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant

/**
 * Get sums from run records between [range].
 *
 * @param range The range to get values from
 * @return Sums of values of records between [range], or null if the query returns no row.
 */
internal suspend fun GycRunRepository.selectSums(
    range: OpenEndRange<Instant>,
) = withContext(Dispatchers.IO) {
    // The query gets start and endExclusive as whole epoch seconds, so sub-second parts of the
    // range are dropped. The mapping fixes the column units: distances are millimetres, durations
    // are seconds and energy is kilojoules, so a distanceSum of 5000 becomes 5 m. A null column,
    // which SQL sums give when no record matches, maps to zero. executeAsOneOrNull returns null
    // when there is no row and fails if the query yields more than one.
    dataDataStoreImpl.dbRef.runRecordQueries
        .selectSums(
            startedAtBegin = range.start.epochSeconds,
            startedAtEnd = range.endExclusive.epochSeconds
        ) { segmentIndex, distanceSum, durationSum, steps, energySum,
            creepHeartRateAvg, footStrength, distanceSumMovement, durationSumMovement,
            avgSpeed, energySumMovement, avgSpeedMovement, hr ->

            GycStatisticsGraphData.GycStatisticsSegment(
                segmentIndex = segmentIndex.toULong(),
                range = range,
                distanceSum = distanceSum?.toDistance(DistanceUnit.MILLIMETERS) ?: Distance.ZERO,
                distanceSumMovement = distanceSumMovement?.toDistance(DistanceUnit.MILLIMETERS)
                    ?: Distance.ZERO,
                durationSum = durationSum?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO,
                durationSumMovement = durationSumMovement?.toDuration(DurationUnit.SECONDS)
                    ?: Duration.ZERO,
                steps = steps?.toLong() ?: 0L,
                avgSpeed = avgSpeed ?: 0.0,
                energySum = energySum?.toEnergy(EnergyUnit.KILOJOULE)
                    ?: Energy.ZERO,
                energySumMovement = energySumMovement?.toEnergy(EnergyUnit.KILOJOULE)
                    ?: Energy.ZERO,
                creepHeartRateAvg = creepHeartRateAvg ?: 0,
                avgSpeedMovement = avgSpeedMovement ?: 0.0,
                footStrength = footStrength ?: 0,
                hr = hr ?: 0.0,
                avgPace = Pace.ZERO,
                avgPaceMovement = Pace.ZERO
            )

        }.executeAsOneOrNull()
}
