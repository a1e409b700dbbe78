/*
 * Reducers that track a chase in event-queue state. One stores the active chase action and
 * snapshots the metrics and rolling pace at its start. The other ends a chase by appending a
 * GycChaseEventRecord to the run events and clearing the active-chase fields.
 */
package com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions

import com.dalralix.gumyocho.models.playerdata.GycChaseEventRecord
import com.dalralix.gumyocho.models.playerdata.GycLostSuppliesRecord
import com.dalralix.gumyocho.models.playerdata.GycSupplyPickupEventRecord
import com.dalralix.gumyocho.runengine.chases.ChaseStatus
import com.dalralix.gumyocho.runengine.eventQueue.ChaseEnded
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueState
import com.dalralix.gumyocho.runengine.eventQueue.SetActiveChaseAction
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.mutateWithoutEffects
import kotlin.math.min

/**
 * A null action also clears both snapshots, so they are set only while a chase action is active.
 */
fun setActiveChaseReducer(action: SetActiveChaseAction, state: Mutable<EventQueueState>): Effect<EventQueueActions> = state.mutateWithoutEffects {
    copy(
        activeChaseAction = action.action,
        activeChaseStartedMetrics = if (action.action != null) currentMetrics else null,
        activeChaseStartedRollingPace = if (action.action != null) rollingPace else null,
    )
}

fun chaseEndedReducer(chaseEnded: ChaseEnded, state: Mutable<EventQueueState>): Effect<EventQueueActions> = state.mutateWithoutEffects {
    val updatedRecords = runEvents.toMutableList()

    // Any status other than Success counts as a failed chase and costs supplies.
    val successfulChase = chaseEnded.chaseState.chaseStatus == ChaseStatus.Success

    // Get the most recent supply pickup events based on the penalty count
    val supplyPickupEvents = if (!successfulChase) {
        // Takes the newest pickups, up to the penalty. For example, a penalty of 5 with 3 pickups
        // loses all 3, and a penalty of 2 with 3 pickups loses the last 2.
        updatedRecords.filterIsInstance<GycSupplyPickupEventRecord>().takeLast(
            min(chaseEnded.chaseState.supplyPenalty, updatedRecords.filterIsInstance<GycSupplyPickupEventRecord>().size)
        )
    } else {
        listOf()
    }

    val record = GycChaseEventRecord(
        escaped = successfulChase,
        distanceTravelled = chaseEnded.chaseState.chaseDistance,
        lostSupplies = supplyPickupEvents.map { GycLostSuppliesRecord(it.identifier, it.quantity) },
        start = chaseEnded.chaseState.chaseStartMetrics.toGameTime(),
        end = this.currentMetrics.toGameTime(),
        chase = chaseEnded.chaseState.chase.identifier
    )

    // The run event list is a new mutable copy, so the record reaches state only through the copy
    // call below.
    updatedRecords.add(record)

    // lastChaseFinishedDuration keeps the run duration at the moment this chase ended.
    copy(
        activeChaseConfiguration = null,
        activeChaseAction = null,
        activeChaseStartedMetrics = null,
        activeChaseStartedRollingPace = null,
        lastChaseFinishedDuration = this.currentMetrics.duration,
        runEvents = updatedRecords
    )
}
