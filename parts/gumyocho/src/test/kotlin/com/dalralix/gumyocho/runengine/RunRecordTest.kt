/*
 * Checks that toRunRecord folds an engine state's events into a run's totals, and that it returns
 * null when there is nothing to save. One state holds a mission event, a supply pickup and two
 * chases, and each asserted total can be traced to those events.
 */
package com.dalralix.gumyocho.runengine

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycChaseEventRecord
import com.dalralix.gumyocho.models.playerdata.GycLostSuppliesRecord
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.dalralix.gumyocho.models.playerdata.GycSupplyPickupEventRecord
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.GameTime
import com.dalralix.gumyocho.models.units.Metrics
import com.dalralix.gumyocho.models.units.kilometers
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RunRecordTest {
    private val logger = Logger.withTag("RunRecordTest")

    @Test
    fun runRecordTotalsTheRunsEvents() {
        // Every event uses this same game time, so timing plays no part in the totals.
        val at = GameTime(Duration.ZERO, Instant.fromEpochSeconds(1_700_000_000))
        val water = Identifier.NcsDocument.fromZP(NcsSchema.Supply, "water")
        val mission = Identifier.NcsDocument.fromZP(NcsSchema.Episode, "ep")
        val state = emptyGumyochoEngineState().copy(
            metrics = Metrics(at.time, 30.minutes, 5.kilometers),
            runEvents = listOf(
                GycMissionEventRecord(mission, 2, true, null, at, at),
                GycSupplyPickupEventRecord(water, 3, at, at),
                GycChaseEventRecord(escaped = true, start = at, end = at, chase = mission),
                GycChaseEventRecord(lostSupplies = listOf(GycLostSuppliesRecord(water, 1)), start = at, end = at, chase = mission),
            ),
        )
        val record = state.toRunRecord(logger)!!
        assertEquals(mission, record.firstMissionIdentifier)
        // Of the two chases, only the one built with escaped = true is counted.
        assertEquals(1, record.successfulChases)
        // Materials come from the mission event's award of 2.
        assertEquals(2, record.materials)
        // Supplies are the 3 picked up minus the 1 lost in the second chase: 3 − 1 = 2.
        assertEquals(2, record.supplies)
        // The distance is copied from the state's metrics, 5 km, with an exact comparison.
        assertEquals(5.0, record.distance!!.toDouble(DistanceUnit.KILOMETERS), 0.0)

        // Without a mission or a current episode there is nothing to save
        assertNull(emptyGumyochoEngineState().toRunRecord(logger))
    }
}
