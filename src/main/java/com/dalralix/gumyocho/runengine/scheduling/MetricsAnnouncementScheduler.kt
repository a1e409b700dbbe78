/*
 * Turns a stream of engine states into metrics announcement actions, at most one per new whole
 * kilometer or mile while the engine is Started or Resumed. The flow ends for good once metric
 * announcements are off. States are filtered by status, deduplicated on whole-unit distance and
 * stripped of zero distance. The remaining ones are each turned into an action that carries the
 * current settings, metrics and any remaining goal.
 */
package com.dalralix.gumyocho.runengine.scheduling

import com.dalralix.gumyocho.core.generateRandomId
import com.dalralix.gumyocho.models.content.EpisodeEventAction
import com.dalralix.gumyocho.models.content.EpisodeEventActionChannel
import com.dalralix.gumyocho.models.content.EpisodeEventAnnounceMetricsAction
import com.dalralix.gumyocho.models.playerdata.GoalSettingType
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.runengine.GumyochoEngineState
import com.dalralix.gumyocho.runengine.GumyochoEngineStatus
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.takeWhile

public fun metricsAnnouncerSchedulerFlow(stateFlow: Flow<GumyochoEngineState>): Flow<EpisodeEventAction> {
  fun distanceInUnits(state: GumyochoEngineState): Long {
    return if (state.settings.distanceUnits.isMetric()) {
      state.metrics.distance.inWholeKilometers
    } else {
      state.metrics.distance.inWholeMiles
    }
  }

  // takeWhile completes the flow, so switching announcements back on later has no effect until the
  // flow is collected again.
  return stateFlow.takeWhile { it.settings.shouldAnnounceMetrics }
    .filter {
      it.engineStatus == GumyochoEngineStatus.Started || it.engineStatus == GumyochoEngineStatus.Resumed
    }
    // Emit once each time a new whole kilometer or mile is reached
    .distinctUntilChangedBy {
      distanceInUnits(it)
    }.filter { state ->
      if (state.settings.distanceUnits.isMetric()) {
        state.metrics.distance.inWholeKilometers > 0
      } else {
        state.metrics.distance.inWholeMiles > 0
      }
    }
    .mapNotNull { getAnnouncerActionForState(it) }
}

internal fun getAnnouncerActionForState(state: GumyochoEngineState): EpisodeEventAction? {
  // A null here is dropped by mapNotNull, and since that unit count was already consumed by the
  // dedupe step, that mark is never announced.
  if (state.currentEpisode?.episode == null) return null

  val action = EpisodeEventAnnounceMetricsAction(
    id = generateRandomId(),
    channel = EpisodeEventActionChannel.HighPriority,
    episode = state.currentEpisode!!.episode.identifier,
    preferMetricUnits = state.settings.distanceUnits.isMetric(),
    shouldAnnounceMetrics = state.settings.shouldAnnounceMetrics,
    shouldAnnounceRollingPace = state.settings.shouldAnnounceRollingPace,
    shouldAnnounceAveragePace = state.settings.shouldAnnounceAveragePace,
    shouldAnnounceRemaining = state.settings.shouldAnnounceRemaining,
    shouldVibrate = state.settings.shouldVibrateMetrics,
    metrics = state.metrics,
    rollingPace = state.rollingPace,
    remainingDistance = if (state.currentEpisode!!.episode.fixedGoalDistance != null) {
      // A fixed episode goal takes precedence over the settings goal, e.g. 5 km goal at 3.2 km
      // gives 1.8 km; at or past the goal it is null.
      val result = state.currentEpisode!!.episode.fixedGoalDistance!!.distance - state.metrics.distance
      if (result > Distance.ZERO) result else null
    } else if (state.settings.goalSettingType == GoalSettingType.TotalDistance &&
      state.metrics.distance < state.settings.goalDistance
    ) {
      state.settings.goalDistance - state.metrics.distance
    } else {
      null
    },
    remainingDuration = if (state.currentEpisode!!.episode.fixedGoalDuration != null) {
      val result =
        state.currentEpisode!!.episode.fixedGoalDuration!!.duration - state.metrics.duration
      if (result > Duration.ZERO) result else null
    } else if (state.settings.goalSettingType == GoalSettingType.TotalDuration &&
      state.metrics.duration < state.settings.goalDuration
    ) {
      // The settings goal applies only for the matching goal type and only before it is reached.
      state.settings.goalDuration - state.metrics.duration
    } else {
      null
    }
  )
  return action
}
