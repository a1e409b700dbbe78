/*
 * Turns a stream of engine states into chase actions. randomChaseSchedulerFlow passes states only
 * while chases are enabled, the engine is started or resumed, a chase configuration is set and
 * more than two minutes have run. It then asks getChaseActionForState for an action. That function
 * refuses when a chase would exceed the hourly rate or follow the last one too closely. Otherwise
 * it emits a chase outright when chases are behind a deadline rate, or by chance through
 * shouldStartRandomChase.
 */
package com.dalralix.gumyocho.runengine.scheduling

import com.dalralix.gumyocho.models.content.EpisodeEventAction
import com.dalralix.gumyocho.models.content.EpisodeEventActionChannel
import com.dalralix.gumyocho.models.content.EpisodeEventChaseAction
import com.dalralix.gumyocho.runengine.GumyochoEngineState
import com.dalralix.gumyocho.runengine.GumyochoEngineStatus
import com.dalralix.gumyocho.runengine.collectionEvaluationPeriod
import com.dalralix.gumyocho.runengine.eventQueue.EventTriggerActionTimings
import com.dalralix.gumyocho.runengine.randomChaseMinimumDurationGap
import kotlin.random.Random
import kotlin.time.Duration.Companion.hours
import kotlin.time.DurationUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.takeWhile

fun randomChaseSchedulerFlow(stateFlow: Flow<GumyochoEngineState>): Flow<EpisodeEventAction> {
    // takeWhile ends the flow for good the first time chases are disabled. distinctUntilChangedBy
    // lets through at most one state per 61-second bucket of run time: 0–60 s is bucket 0 and
    // 61–121 s is bucket 1.
    return stateFlow
        .takeWhile { it.settings.chasesAreEnabled }
        .filter {
            (it.engineStatus == GumyochoEngineStatus.Started || it.engineStatus == GumyochoEngineStatus.Resumed)
                    && it.currentRandomChaseConfiguration != null
                    && it.metrics.duration.inWholeMinutes > 2
        }.distinctUntilChangedBy { it.metrics.duration.inWholeSeconds / 61 }
        .mapNotNull { state -> getChaseActionForState(state) }
        .distinctUntilChanged()
}

fun getChaseActionForState(state: GumyochoEngineState): EpisodeEventAction? {
    if (state.settings.trackingType.isConstant) return null
    val randomChaseConfiguration = state.currentRandomChaseConfiguration ?: return null
    val episode = state.currentEpisode?.episode ?: return null

    // Don't do a chase if there's a firing action on a blocking channel.
    if (state.firingActions.any { it.channel.isBlocking }) return null

    // Below one chase per hour, the rate is measured over two hours so a single chase can still
    // count.
    val chasePeriod = if (state.settings.chasesPerHour >= 1) 1.hours else 2.hours

    // Counts chases that are still running or that ended within the window.
    val chasesOverChasePeriod = state.actionTimings
        .filter {
            val stopTime = it.ended
            it.action is EpisodeEventChaseAction
                    && (stopTime == null
                    || state.metrics.duration - stopTime.duration < chasePeriod)
        }

    // For example, 3 chases in a two-hour window give 1.5 per hour.
    val frequencyOverChasePeriod = chasesOverChasePeriod.size / chasePeriod.toDouble(DurationUnit.HOURS)

    // Do over-rate check
    if (frequencyOverChasePeriod >= state.settings.chasesPerHour) return null

    // Do underflow check
    val mostRecent: EventTriggerActionTimings? = chasesOverChasePeriod.maxByOrNull { it.started.duration }
    val mostRecentStopped = mostRecent?.ended

    // Waits while the latest-started chase is still running or ended no more than
    // randomChaseMinimumDurationGap ago.
    if (mostRecent != null && (mostRecentStopped == null || state.metrics.duration - mostRecentStopped.duration <= randomChaseMinimumDurationGap)) {
        return null
    }

    // This is run time in minutes capped at 60, so a 30-minute run with a rate of 1.0 gives a
    // chaseFrequency of 1/30.
    val runHours = state.metrics.duration.toDouble(DurationUnit.MINUTES).coerceAtMost(60.0)
    val chaseFrequency = frequencyOverChasePeriod / runHours
    // This is a per-minute target, so 3 chases per hour gives 0.05.
    val targetChaseFrequency = state.settings.chasesPerHour / 60.0

    if (chaseFrequency > targetChaseFrequency * 1.5) return null

    // With 3 chases per hour and a factor of 0.5 or 0.6, this is 0.025 or 0.03.
    val deadlineFrequency = state.settings.chasesPerHour * minHourlyChasesVariable / 60.0

    // For 3 chases per hour, a run with no counted chases must reach 20 minutes before this branch
    // applies.
    return if ((chaseFrequency > 0 || state.metrics.duration.inWholeMinutes >= 60 / state.settings.chasesPerHour)
        && chaseFrequency < deadlineFrequency
    ) {
        EpisodeEventChaseAction(
            id = "RandomChase_${state.metrics.duration.inWholeMilliseconds}",
            channel = EpisodeEventActionChannel.NormalPriority,
            episode = episode.identifier,
            configuration = randomChaseConfiguration.identifier,
        )
    } else if (shouldStartRandomChase(state.settings.chasesPerHour)) {
        EpisodeEventChaseAction(
            id = "RandomChase_${state.metrics.duration.inWholeMilliseconds}",
            channel = EpisodeEventActionChannel.NormalPriority,
            episode = episode.identifier,
            configuration = randomChaseConfiguration.identifier,
        )
    } else null
}

/**
 * This is fixed once per process at either 0.5 or 0.6.
 */
private val minHourlyChasesVariable = (5 until 7).random(Random).toFloat() / 10f
fun shouldStartRandomChase(chasesPerHour: Float): Boolean {
    // At 6 chases per hour and a 60-second evaluation period this is 0.1. Values at or above 1
    // always start a chase.
    val probabilityPerInterval = chasesPerHour / 3600.0 * collectionEvaluationPeriod.inWholeSeconds

    return Random.nextDouble() <= probabilityPerInterval
}
