/*
 * Turns a stream of engine states into event-queue actions for the active chase. States pass
 * through filtering, debouncing and throttling into a ChaseState that holds the chase's start
 * values and the current metrics. Only changes in status or danger value are acted on. Each of
 * these becomes an inner flow that issues a game command, plus a ChaseEnded action when the chase
 * finishes.
 */
package com.dalralix.gumyocho.runengine.chases

import com.dalralix.gumyocho.core.generateRandomId
import com.dalralix.gumyocho.runengine.GumyochoEngineState
import com.dalralix.gumyocho.runengine.eventQueue.ChaseEnded
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.eventQueue.ExecuteGameCommand
import com.dalralix.gumyocho.runengine.gameDriver.ChaseFailure
import com.dalralix.gumyocho.runengine.gameDriver.ChaseSuccess
import com.dalralix.gumyocho.runengine.gameDriver.ChaseUpdate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import kotlin.random.Random

/**
 * The takeWhile stage completes the whole flow the first time chases are disabled, so re-enabling
 * them later resumes nothing from this collector.
 */
fun chaseUpdaterFlow(stateFlow: Flow<GumyochoEngineState>): Flow<EventQueueActions> =
    stateFlow
        .takeWhile { it.settings.chasesAreEnabled }
        .filter {
            // Requiring all four active-chase fields here is what makes the non-null assertions in
            // the map stage below hold.
            it.activeChaseConfiguration != null &&
                    it.activeChaseAction != null &&
                    it.activeChaseStartedMetrics != null &&
                    it.activeChaseStartedRollingPace != null
        }
        .debounce(200)
        .distinctUntilChangedBy { it.metrics.duration.inWholeSeconds / 8 } //process a chase update every 8 seconds
        .map {
            // States reaching this point are already debounced by 200 ms and throttled to one per
            // 8-second bucket of elapsed duration. For example, durations of 3 s and 7 s share
            // bucket 0, so only the first of them passes, while 9 s starts bucket 1.
            ChaseState(
                chaseAction = it.activeChaseAction!!,
                chase = it.activeChaseConfiguration!!,
                chaseStartRollingPace = it.activeChaseStartedRollingPace!!,
                chaseStartMetrics = it.activeChaseStartedMetrics!!,
                currentMetrics = it.metrics,
                currentRollingPace = it.rollingPace,
                chaserSpeedMultiplier = it.settings.chaseDifficultyPercentage
            )
        }
        .distinctUntilChanged() { prevVal, curVal ->
            //We only want to continue the flow once either:
            //a) The status has changed to Success or Failed
            //b) The status is still In Progress, and the chase danger value has changed before processing
            val bothFinishedOrFailed =
                (prevVal.chaseStatus == ChaseStatus.Success || prevVal.chaseStatus == ChaseStatus.Failed) &&
                        (curVal.chaseStatus == ChaseStatus.Success || curVal.chaseStatus == ChaseStatus.Failed)
            // A true result marks the pair as equal and drops the new value. A change from Success
            // to Failed is also dropped, because both count as finished.
            val inProgressAndSameDangerValue = prevVal.chaseStatus == ChaseStatus.InProgress &&
                    curVal.chaseStatus == ChaseStatus.InProgress &&
                    prevVal.chaseDangerValue == curVal.chaseDangerValue
            // An in-progress chase whose danger value moves from 2 to 3 returns false here, so it
            // passes downstream as a new update.
            bothFinishedOrFailed || inProgressAndSameDangerValue
        }
        .flatMapLatest {
            // flatMapLatest cancels any inner flow that is still running when a newer ChaseState
            // arrives.
            flow<EventQueueActions> {
                when (it.chaseStatus) {
                    ChaseStatus.InProgress -> {
                        emit(ExecuteGameCommand(ChaseUpdate(generateRandomId(), it.chaseDangerValue)))
                    }

                    // On success, ChaseEnded is emitted before the success command.
                    ChaseStatus.Success -> {
                        emit(ChaseEnded(it))
                        emit(
                            ExecuteGameCommand(
                                ChaseSuccess(
                                    commandId = "${it.chaseAction.id}_Succcess",
                                    parentActionId = it.chaseAction.id,
                                    chase = it.chase,
                                    distance = it.chaseDistance,
                                    duration = it.chaseDuration,
                                )
                            )
                        )
                    }

                    ChaseStatus.Failed -> {
                        // The upper bound of nextInt is exclusive, so adding 1 makes max
                        // reachable. A penalty of 1 to 3 yields 1, 2 or 3, and a chase with no
                        // supply penalty reports null.
                        emit(
                            ExecuteGameCommand(
                                ChaseFailure(
                                    commandId = "${it.chaseAction.id}_Failure",
                                    parentActionId = it.chaseAction.id,
                                    chase = it.chase,
                                    numberOfSuppliesDropped = it.chase.supplyPenalty?.let { sp ->
                                        Random.nextInt(sp.min, sp.max + 1)
                                    },
                                    distance = it.chaseDistance,
                                    duration = it.chaseDuration
                                )
                            )
                        )
                        // On failure, ChaseEnded follows the failure command, the reverse of the
                        // success branch's order.
                        emit(ChaseEnded(it))
                    }
                }
            }
        }
