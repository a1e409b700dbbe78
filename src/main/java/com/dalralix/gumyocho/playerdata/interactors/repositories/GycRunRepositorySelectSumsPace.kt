package com.dalralix.gumyocho.playerdata.interactors.repositories

import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.toDistance
import kotlin.ranges.OpenEndRange
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant

/**
 * Get pace from run records between [range].
 *
 * @param range The range to get values from
 * @return A pair of the pace built from the distance and duration sums and the pace built from
 * the per-record averages. Both are zero when there are no records or a sum is zero.
 */
internal suspend fun GycRunRepository.selectSumsPace(
    range: OpenEndRange<Instant>
): Pair<Pace, Pace> = withContext(Dispatchers.IO) {
    // Each row becomes a pair of distance in millimetres and duration in seconds, using the same
    // whole-second bounds as selectSums.
    val records = dataDataStoreImpl.dbRef.runRecordQueries
        .selectForPace(
            startedAtBegin = range.start.epochSeconds,
            startedAtEnd = range.endExclusive.epochSeconds,
        ) { distance, duration -> distance to duration }.executeAsList()
    // Returning early also keeps count above zero for the divisions below.
    if (records.isEmpty()) {
        return@withContext Pair(Pace.ZERO, Pace.ZERO)
    }
    // Rows (5000000 mm, 1800 s) and (3000000 mm, 1200 s) sum to 8000000 mm and 3000 s.
    val (distanceSum, durationSum) = records.fold(Pair(0L, 0L)) { acc, value ->
        Pair(
            acc.first + value.first,
            acc.second + value.second
        )
    }.let {
        // A zero distance or duration sum gives no usable pace, so both results fall back to zero.
        if (it.first == 0L || it.second == 0L) {
            return@withContext Pair(Pace.ZERO, Pace.ZERO)
        }
        it
    }
    // With the two rows above, count is 2, giving per-record averages of 4000000 mm and 1500 s.
    val count = records.size

    // The second pace is built from the per-record averages of duration and distance.
    Pair(
        Pace(
            duration = durationSum.toDuration(DurationUnit.SECONDS),
            distance = distanceSum.toDistance(DistanceUnit.MILLIMETERS)
        ),
        Pace(
            duration = durationSum.toDuration(DurationUnit.SECONDS) / count,
            distance = distanceSum.toDistance(DistanceUnit.MILLIMETERS) / count
        )
    )
}
