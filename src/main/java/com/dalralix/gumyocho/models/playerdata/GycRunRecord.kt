/*
 * Holds one run's record: sync identifiers and flags, mission and result counts, timing, and
 * optional tracking data such as route locations and events. On first access, the lazy speed
 * statistics simplify the route with a 4-meter argument and take the speed between each
 * consecutive pair of remaining points. They then compute the mean and standard deviation in
 * meters per second, and cache the result for the instance.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Energy
import com.dalralix.gumyocho.models.units.Speed
import com.dalralix.gumyocho.models.units.SpeedUnit
import com.dalralix.gumyocho.models.units.distanceMeters
import com.dalralix.gumyocho.models.units.meters
import com.dalralix.gumyocho.models.units.simplifyPath
import com.dalralix.gumyocho.models.units.toDistance
import kotlinx.datetime.Instant
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.time.Duration

data class GycRunRecord(
    val localId: String,
    val serverId: Long? = null,
    val serverVersion: String? = null,
    val hasLocalChanges: Boolean = false,

    val firstMissionIdentifier: Identifier.NcsDocument,
    val successfulChases: Int,
    val materials: Int,
    val supplies: Int,

    val runStarted: Instant,
    val runEnded: Instant,

    val unpausedDuration: Duration,

    // Optional tracking stuff

    val distance: Distance? = null,
    val steps: Int? = null,
    val activeEnergy: Energy? = null,
    val shareUsername: Boolean? = null,
    val hasUsernameLocalChanges: Boolean? = false,

    val locations: List<GycRunRouteLocation>? = null,
    val events: List<GycRunEventRecord>? = null,
) {
    // Speeds between consecutive points of the simplified route, with their mean and standard deviation
    val speedPoints: GycSpeedPoints? by lazy {
        // Without locations there are no statistics.
        val locationsCopy = locations ?: return@lazy null
        val simplifiedLocations = locationsCopy.simplifyPath(4.toDistance(DistanceUnit.METERS))
        // Each point keeps the later location of its pair, and negative distances or durations are
        // clamped to zero. Fewer than two simplified points give an empty list, so null is
        // returned and the division by size below never sees zero.
        val speedPoints = simplifiedLocations.zipWithNext { a, b ->
            GycSpeedPoint(
                location = b,
                speed = Speed(
                    distance = a.distanceMeters(b).meters.coerceAtLeast(Distance.ZERO),
                    duration = (b.timestamp - a.timestamp).coerceAtLeast(Duration.ZERO)
                )
            )
        }.ifEmpty { return@lazy null }
        // This is a plain mean of per-leg speeds, not total distance over total time: legs of 2
        // and 4 m/s average 3 whatever their durations.
        val averageSpeedMps = speedPoints.sumOf { it.speed.toDouble(SpeedUnit.MetersPerSecond) } / speedPoints.size
        val averageSpeed = Speed(averageSpeedMps)
        // Dividing by the count rather than count minus one gives, for 2 and 4 m/s, sqrt((1+1)/2)
        // = 1.
        val speedStandardDeviation = sqrt(speedPoints.sumOf { (it.speed.toDouble(SpeedUnit.MetersPerSecond) - averageSpeedMps).pow(2) } / speedPoints.size)
        val speedStandardDeviationSpeed = Speed(speedStandardDeviation)
        GycSpeedPoints(
            points = speedPoints,
            averageSpeed = averageSpeed,
            standardDeviationSpeed = speedStandardDeviationSpeed,
        )
    }
}
