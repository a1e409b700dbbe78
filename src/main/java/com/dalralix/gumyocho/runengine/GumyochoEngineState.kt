package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.units.Metrics
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueStatus
import com.dalralix.gumyocho.runengine.tracking.TrackingStatus
import kotlin.time.Duration

/**
 * Nothing is queued, tracked, collected or timed, and every metric, duration and pace is zero.
 * toRunRecord returns null for this state because it has no mission or current episode.
 */
internal fun emptyGumyochoEngineState(): GumyochoEngineState = GumyochoEngineState(
    status = TrackingStatus.None,
    trackingStatus = EventQueueStatus.Inactive,
    settings = GumyochoEngineSettings(),
    currentEpisode = null,
    nextEpisode = null,
    remainingEpisodes = listOf(),
    episodeProgressionProgress = null,
    episodeProgressionMetrics = Metrics.ZERO,
    episodeProgressionSpeed = Pace.ZERO,
    finishedEpisodes = emptyList(),
    actionQueue = emptyList(),
    currentEpisodeStart = null,
    trackingType = null,
    missionQueueIdentifiers = emptySet(),
    drops = emptyList(),
    elapsed = Duration.ZERO,
    droppedItems = mapOf(),
    playerInventory = listOf(),
    collectedDrops = listOf(),
    currentTrack = null,
    workoutStarted = null,
    workoutEnded = null,
    lastLocation = null,
    currentChase = null,
    lastRunRecord = null,
    playerBaseStructureIdentifiers = listOf(),
    playerBaseStructureLevels = mapOf(),
    currentEpisodeStartedMetrics = Metrics.ZERO,
    metrics = Metrics.ZERO,
    currentEpisodeElapsed = Duration.ZERO
)
