/*
 * Turns the engine's state stream into halfway announcements for the current episode. Each state
 * passes a settings gate that can end the flow, a filter for running status and goal type, and a
 * coarse de-duplication on the tracked metric. It is then checked for whether the net progress
 * since the episode started has reached half of the goal. A match becomes a high-priority halfway
 * action carrying the episode identifier, and the last step drops any action whose episode equals
 * the one just emitted, so an episode is not announced again on every later state past its halfway
 * point.
 */
package com.dalralix.gumyocho.runengine.scheduling

import com.dalralix.gumyocho.core.generateRandomId
import com.dalralix.gumyocho.models.content.EpisodeEventAction
import com.dalralix.gumyocho.models.content.EpisodeEventActionChannel
import com.dalralix.gumyocho.models.content.EpisodeEventAnnounceHalfwayAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.playerdata.GoalSettingType
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.runengine.GumyochoEngineState
import com.dalralix.gumyocho.runengine.GumyochoEngineStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.takeWhile

/**
 * takeWhile ends the whole flow the first time halfway is off or both metric outputs are off.
 * Turning the settings back on later in the run does not restart it.
 */
fun halfwayAnnouncerSchedulerFlow(stateFlow: Flow<GumyochoEngineState>): Flow<EpisodeEventAction> = stateFlow.takeWhile {
    // Either spoken metrics or metric vibration is enough, as long as halfway announcing is on.
    val shouldTakeUpstreamEvents = (it.settings.shouldAnnounceHalfway
            && (it.settings.shouldAnnounceMetrics || it.settings.shouldVibrateMetrics))
    return@takeWhile shouldTakeUpstreamEvents
}
    .filter {
        // Paused or not-yet-started states are only skipped here, so unlike the takeWhile gate
        // they do not end the flow.
        val isRunningState = (it.engineStatus == GumyochoEngineStatus.Started)
                || (it.engineStatus == GumyochoEngineStatus.Resumed)
        // Clip-gap goal types never receive a halfway announcement, because all of their states
        // are dropped.
        val isValidGoalSettingType = ((it.settings.goalSettingType != GoalSettingType.ClipGapDistance
                && it.settings.goalSettingType != GoalSettingType.ClipGapDuration))
        return@filter (isRunningState && isValidGoalSettingType)
    }
    // Only re-check the halfway point once the tracked metric has moved by a coarse step
    .distinctUntilChangedBy { gumyochoEngineState ->
        if (gumyochoEngineState.settings.distanceUnits.isMetric()) {
            // With no fixed episode distance and a goal that is not distance-based, the key
            // follows duration instead, so a fixed-duration episode is keyed by time.
            val fixedGoal: NcsEpisode.FixedGoal? = gumyochoEngineState.currentEpisode?.episode?.fixedGoalDistance
            if (fixedGoal == null && !gumyochoEngineState.settings.goalSettingType.isDistanceBased()) {
                // For example, 125 s and 129 s both give key 12, so only reaching 130 s lets a new
                // state through.
                gumyochoEngineState.metrics.duration.inWholeSeconds / 10
            } else {
                // Metric distance moves in 10 m steps, so 2,995 m and 2,999 m share key 299.
                gumyochoEngineState.metrics.distance.inWholeMeters / 10
            }
        } else {
            val fixedGoal: NcsEpisode.FixedGoal? = gumyochoEngineState.currentEpisode?.episode?.fixedGoalDistance
            if (fixedGoal == null && !gumyochoEngineState.settings.goalSettingType.isDistanceBased()) {
                gumyochoEngineState.metrics.duration.inWholeSeconds / 10
            } else {
                // Imperial distance moves in 30 ft steps, so 59 ft and 60 ft give keys 1 and 2.
                gumyochoEngineState.metrics.distance.toLong(DistanceUnit.FEET) / 30
            }
        }
    }
    .mapNotNull { gumyochoEngineState ->
        val episodeToAnnounce = gumyochoEngineState.currentEpisode
        // Only whether this value is null is used. A fixed episode distance wins over a fixed
        // episode duration, which wins over the total goals in settings.
        val actualHalfwayDistance: Any? = when {
            (episodeToAnnounce?.episode?.fixedGoalDistance != null) -> {
                val newFixedGoalDistance = episodeToAnnounce.episode!!.fixedGoalDistance!!.distance
                val netDistanceMetersSinceStart =
                    gumyochoEngineState.metrics.distance - gumyochoEngineState.currentEpisodeStartedMetrics.distance

                // Progress counts from currentEpisodeStartedMetrics, not from the start of the
                // run. Integer halving rounds down, so a 5001 mm goal triggers at 2500 mm.
                if (netDistanceMetersSinceStart.inWholeMillimeters >= (newFixedGoalDistance.inWholeMillimeters / 2)) {
                    newFixedGoalDistance
                } else {
                    null
                }
            }

            (episodeToAnnounce?.episode?.fixedGoalDuration != null) -> {
                val newFixedGoalDuration = episodeToAnnounce.episode!!.fixedGoalDuration!!.duration
                val netDurationMillisSinceStart =
                    gumyochoEngineState.metrics.duration - gumyochoEngineState.currentEpisodeStartedMetrics.duration
                // For example, a 30-minute fixed goal triggers once 15 minutes have passed since
                // the episode started.
                if (netDurationMillisSinceStart.inWholeMilliseconds >= (newFixedGoalDuration.inWholeMilliseconds / 2)) {
                    newFixedGoalDuration
                } else {
                    null
                }
            }

            // Total goals are also measured from the current episode's start.
            gumyochoEngineState.settings.goalSettingType == GoalSettingType.TotalDistance -> {
                val newFixedGoalDuration = gumyochoEngineState.settings.goalDistance

                val currentNetTotalDistance =
                    gumyochoEngineState.metrics.distance - gumyochoEngineState.currentEpisodeStartedMetrics.distance

                // The goal comes from the settings distance, halved with the same rounding as the
                // fixed goals.
                if (currentNetTotalDistance.inWholeMillimeters >= (newFixedGoalDuration.inWholeMillimeters / 2)) {
                    newFixedGoalDuration
                } else {
                    null
                }
            }

            gumyochoEngineState.settings.goalSettingType == GoalSettingType.TotalDuration -> {
                val newFixedGoalDuration = gumyochoEngineState.settings.goalDuration

                val currentNetTotalDuration =
                    gumyochoEngineState.metrics.duration - gumyochoEngineState.currentEpisodeStartedMetrics.duration

                // A zero goal halves to zero, so it triggers on the first state that passes, as
                // long as the net duration is not negative.
                if (currentNetTotalDuration.inWholeMilliseconds >= (newFixedGoalDuration.inWholeMilliseconds / 2)) {
                    newFixedGoalDuration
                } else {
                    null
                }
            }

            else -> {
                // Any other goal type, with no fixed episode goal, yields no halfway point and so
                // no action.
                null
            }
        }
        // A halfway point reached from a settings goal still needs a current episode, because the
        // identifier comes only from that episode.
        val identifier: Identifier.NcsDocument? = when {
            actualHalfwayDistance != null -> {
                episodeToAnnounce?.episode?.identifier
            }

            else -> {
                null
            }
        }

        // An episode without an identifier never produces an announcement.
        if (identifier == null) {
            return@mapNotNull null
        }

        // With vibration on and spoken metrics off, the action is still emitted, but with
        // shouldAnnounce set to false.
        return@mapNotNull EpisodeEventAnnounceHalfwayAction(
            id = generateRandomId(),
            channel = EpisodeEventActionChannel.HighPriority,
            episode = identifier,
            shouldAnnounce = (gumyochoEngineState.settings.shouldAnnounceMetrics
                    && gumyochoEngineState.settings.shouldAnnounceHalfway),
            shouldVibrate = gumyochoEngineState.settings.shouldVibrateMetrics
        )
    }
    .distinctUntilChanged { old, new ->
        return@distinctUntilChanged old.episode == new.episode
    }
