/*
 * Tests how a chase resolves from the runner's distance against the chaser's. The tests feed one
 * engine state into chaseUpdaterFlow and read the actions it emits in order. For a caught chase,
 * the ChaseEnded action then goes through chaseEndedReducer on an event-queue state, which should
 * record the chase with its lost supplies and clear the active chase. stateAfter builds every
 * state from the same starting Metrics, 5 minutes and 800 m into the run.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.content.EpisodeEventActionChannel
import com.dalralix.gumyocho.models.content.EpisodeEventChaseAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycChaseEventRecord
import com.dalralix.gumyocho.models.playerdata.GycSupplyPickupEventRecord
import com.dalralix.gumyocho.models.units.Metrics
import com.dalralix.gumyocho.models.units.kilometers
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.runengine.chases.chaseUpdaterFlow
import com.dalralix.gumyocho.runengine.eventQueue.ChaseEnded
import com.dalralix.gumyocho.runengine.eventQueue.ExecuteGameCommand
import com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions.chaseEndedReducer
import com.dalralix.gumyocho.runengine.eventQueue.toEventQueueState
import com.dalralix.gumyocho.runengine.gameDriver.ChaseFailure
import com.dalralix.gumyocho.runengine.gameDriver.ChaseSuccess
import com.dalralix.kmmposable.Mutable
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ChaseTest {
    /**
     * The chase begins here, so the chase tests measure only what is added after this point.
     */
    private val start = Metrics(Instant.fromEpochMilliseconds(0), 5.minutes, 800.toDistance(DistanceUnit.METERS),
        Pace(6.minutes, 1.kilometers))
    private val chase = NcsChase(
        Identifier.NcsDocument.fromZP(NcsSchema.Chases, "chase"), NcsDocument.Metadata(1, start.time, start.time),
        Identifier.NcsAsset("asset:icon"), LocalizedString(emptyMap()), dangerLevels = emptyList(),
        supplyPenalty = NcsChase.SupplyPenalty(1, 1),
    )
    /**
     * The active chase action, which the queue clears once the chase has ended.
     */
    private val action = EpisodeEventChaseAction("chase-1", EpisodeEventActionChannel.NormalPriority,
        Identifier.NcsDocument.fromZP(NcsSchema.Episode, "ep"), chase.identifier)

    /** 30 s into a chase at 6 min/km, having run [metres] since it began; the chaser runs 15 % faster (96 m). */
    private fun stateAfter(metres: Int) = emptyGumyochoEngineState().copy(
        activeChaseConfiguration = chase,
        activeChaseAction = action,
        activeChaseStartedMetrics = start,
        activeChaseStartedRollingPace = start.pace,
        metrics = start.copy(duration = start.duration + 30.seconds, distance = start.distance + metres.toDistance(DistanceUnit.METERS)),
    )

    @Test
    fun chaseOutrunSucceeds() = runBlocking {
        // 140 m beats the chaser's 96 m. The worked number: 30 s at 6 min/km is about 83 m, and 15
        // % faster gives about 96 m.
        val actions = chaseUpdaterFlow(flowOf(stateAfter(140))).toList()
        assertTrue(actions[0] is ChaseEnded)
        // On success, ChaseEnded is emitted before the ChaseSuccess command.
        assertTrue((actions[1] as ExecuteGameCommand).command is ChaseSuccess)
    }

    @Test
    fun chaseCaughtFailsAndDropsSupplies() = runBlocking {
        val state = stateAfter(50)
        // 50 m falls short of the chaser's 96 m, so the chase is lost.
        val actions = chaseUpdaterFlow(flowOf(state)).toList()
        // On failure the order is reversed: the ChaseFailure command comes first and ChaseEnded
        // second.
        val failure = (actions[0] as ExecuteGameCommand).command as ChaseFailure
        assertEquals(1, failure.numberOfSuppliesDropped)
        val ended = actions[1] as ChaseEnded

        // The queue records the chase and the supplies it cost, and clears the active chase
        val pickup = GycSupplyPickupEventRecord(Identifier.NcsDocument.fromZP(NcsSchema.Supply, "water"), 2,
            start.toGameTime(), start.toGameTime())
        // The queue holds a pickup of 2 water, so the lost chase has supplies to take.
        var queue = state.copy(runEvents = listOf(pickup)).toEventQueueState()
        // Mutable wraps a getter and setter over the local var, so the reducer's write replaces
        // queue.
        chaseEndedReducer(ended, Mutable({ queue }, { queue = it }))
        val record = queue.runEvents.last() as GycChaseEventRecord
        assertFalse(record.escaped)
        // The chase record lists a lost quantity of 2, which matches the 2 water picked up.
        assertEquals(2, record.lostSupplies.single().quantity)
        assertEquals(null, queue.activeChaseAction)
    }
}
