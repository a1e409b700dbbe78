/*
 * Checks the values GycRunRecord derives from its route, and the ProtoBuf round trip of stored
 * records. One run heading due north feeds every test. The tests cover speedPoints and
 * averageSpeed for the straight route and for an out-and-back copy, getRunMarkers in kilometres,
 * and the encoding of mission events, chase events and the location list. Copies of run change
 * only locations, so every other field stays as in the base record.
 */
package com.dalralix.gumyocho

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.playerdata.GycChaseEventRecord
import com.dalralix.gumyocho.models.playerdata.GycLostSuppliesRecord
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRouteLocation
import com.dalralix.gumyocho.models.playerdata.RunMarkerType
import com.dalralix.gumyocho.models.playerdata.getRunMarkers
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.GameTime
import com.dalralix.gumyocho.models.units.SpeedUnit
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.datetime.Instant
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf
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
        // The tolerance is zero, so the average must come out at exactly 6.0 m/s.
        assertEquals(6.0, points.averageSpeed.toDouble(SpeedUnit.MetersPerSecond), 0.0)
    }

    @Test
    fun aRouteBackToItsStartKeepsItsTurn() {
        // Out for 100 seconds and back on the same line, so the last point is the first one
        val out = run.locations!!.take(6)
        // drop(1) removes the turn point so it is not repeated. The five return points are retimed
        // at 120, 140 … 200 s, which gives 11 points that end on the start location.
        val back = out.reversed().drop(1).mapIndexed { i, it -> it.copy(timestamp = Instant.fromEpochSeconds(120L + i * 20)) }
        val points = run.copy(locations = out + back).speedPoints!!
        // The turn gives two speed points where the straight route gave one, and the average still
        // has to be exactly 6.0.
        assertEquals(2, points.points.size)
        assertEquals(6.0, points.averageSpeed.toDouble(SpeedUnit.MetersPerSecond), 0.0)
    }

    @Test
    fun runMarkersFollowTheRouteInTimeOrder() {
        val markers = run.getRunMarkers(DistanceUnit.KILOMETERS)!!
        assertEquals(
            listOf(RunMarkerType.Start, RunMarkerType.Distance(1, DistanceUnit.KILOMETERS), RunMarkerType.End),
            markers.map { it.type }
        )
        // Index 9 lies 0.009 degrees north, about 1.0 km, and is the first point at or past the 1
        // km mark (index 8 is about 0.89 km). Its timestamp is 9 × 20 = 180 s.
        assertEquals(Instant.fromEpochSeconds(180), markers[1].location.timestamp)
    }

    @OptIn(ExperimentalSerializationApi::class)
    @Test
    fun routeAndEventsSurviveTheStoredEncoding() {
        val at = GameTime(90.seconds, Instant.fromEpochSeconds(1_000))
        val supply = Identifier.NcsDocument("doc:supplies/water")
        val events: List<GycRunEventRecord> = listOf(
            GycMissionEventRecord(Identifier.NcsDocument("doc:episodes/1"), 3, true, NcsLanguage.ENGLISH, at, at),
            GycChaseEventRecord(escaped = false, lostSupplies = listOf(GycLostSuppliesRecord(supply, 2)), start = at, end = at,
                chase = Identifier.NcsDocument("doc:chases/zombies")),
        )

        // The list is encoded under the polymorphic GycRunEventRecord type. The casts below check
        // that each element decodes back to its own subclass, in order.
        val decoded = ProtoBuf.decodeFromByteArray<List<GycRunEventRecord>>(ProtoBuf.encodeToByteArray(events))
        val mission = decoded[0] as GycMissionEventRecord
        assertEquals(listOf<Any?>(3, true, NcsLanguage.ENGLISH, at), listOf(mission.materialsAwarded, mission.completed, mission.locale, mission.end))
        assertEquals(listOf(GycLostSuppliesRecord(supply, 2)), (decoded[1] as GycChaseEventRecord).lostSupplies)
        // The route round trip is checked by list equality, so every latitude, longitude and
        // timestamp must survive the encoding.
        assertEquals(run.locations, ProtoBuf.decodeFromByteArray<List<GycRunRouteLocation>>(ProtoBuf.encodeToByteArray(run.locations!!)))
    }
}
