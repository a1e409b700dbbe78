package com.dalralix.gumyocho

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRouteLocation
import com.dalralix.gumyocho.models.playerdata.RunMarkerType
import com.dalralix.gumyocho.models.playerdata.getRunMarkers
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.SpeedUnit
import kotlin.time.Duration.Companion.minutes
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RunRecordRulesTest {
    // A straight line north: 0.001 degrees (about 111 m) every 20 seconds, 11 steps.
    private val run = GycRunRecord(
        localId = "r",
        firstMissionIdentifier = Identifier.NcsDocument("doc:episodes/1"),
        successfulChases = 0, materials = 0, supplies = 0,
        runStarted = Instant.fromEpochSeconds(0), runEnded = Instant.fromEpochSeconds(220),
        unpausedDuration = 4.minutes,
        locations = (0..11).map { GycRunRouteLocation(51.0 + it * 0.001, 0.0, Instant.fromEpochSeconds(it * 20L)) },
    )

    @Test
    fun speedPointsComeFromTheRouteDistanceAndTime() {
        val points = run.speedPoints!!
        assertEquals(1, points.points.size)
        assertEquals(6.0, points.averageSpeed.toDouble(SpeedUnit.MetersPerSecond), 0.0)
    }

    @Test
    fun runMarkersFollowTheRouteInTimeOrder() {
        val markers = run.getRunMarkers(DistanceUnit.KILOMETERS)!!
        assertEquals(
            listOf(RunMarkerType.Start, RunMarkerType.Distance(1, DistanceUnit.KILOMETERS), RunMarkerType.End),
            markers.map { it.type }
        )
        assertEquals(Instant.fromEpochSeconds(180), markers[1].location.timestamp)
    }
}
