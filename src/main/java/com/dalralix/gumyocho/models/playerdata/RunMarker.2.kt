/*
 * Builds the markers shown along a run route. There is one marker at the first location and one at
 * the last. There is one marker for each distinct chase start time, placed at the route point
 * nearest to it in time. There is one marker each time the distance covered passes another whole
 * unit. The markers are then sorted by location timestamp, and a null or empty route gives null.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.distanceMeters
import kotlin.math.abs

fun GycRunRecord.getRunMarkers(unit: DistanceUnit): List<RunMarker>? {
    return locations?.let { locations ->
        if (locations.isEmpty()) {
            // Returning here exits getRunMarkers, so an empty route yields null just like a
            // missing one.
            return null
        }
        val runMarkers = mutableListOf<RunMarker>().apply {
            // Run start
            add(RunMarker(
                type = RunMarkerType.Start,
                location = locations.first()
            ))

            // Run end
            add(RunMarker(
                type = RunMarkerType.End,
                location = locations.last()
            ))

            // Chases, placed at the route location closest in time to each chase start
            events?.let { events ->
                val chaseTimes = events.mapNotNull {
                    if (it is GycChaseEventRecord) {
                        it.start.time
                    } else null
                }.toSet()
                chaseTimes.forEach { chaseTime ->
                    locations.minByOrNull { abs(it.timestamp.epochSeconds - chaseTime.epochSeconds) }
                        ?.let {
                            add(RunMarker(
                                type = RunMarkerType.Chase,
                                location = it
                            ))
                        }
                }
            }
        }

        val distanceUnitMeters = unit.asDistance.toDouble(DistanceUnit.METERS)
        var accruedDistanceMeters = 0.0
        var unitsTraveled = 1
        var lastLocation: GycRunRouteLocation? = null
        locations.forEach { location ->
            lastLocation?.let {
                accruedDistanceMeters += it.distanceMeters(location)
            }
            // With kilometres the first threshold is 1000 m; reaching 1030 m adds Distance(1) and
            // moves the threshold to 2000 m, and each location adds at most one.
            if (accruedDistanceMeters >= unitsTraveled * distanceUnitMeters) {
                runMarkers.add(
                    RunMarker(
                        type = RunMarkerType.Distance(unitsTraveled, unit),
                        location = location
                    )
                )
                ++unitsTraveled
            }
            lastLocation = location
        }

        // The sort is stable, so markers with equal timestamps keep the order they were added in.
        runMarkers.sortedWith { a, b -> compareValues(a.location.timestamp, b.location.timestamp) }
    }
}
