/*
 * Holds one snapshot of a run's engine state: the tracking and event-queue phases, workout times,
 * recorded run events, metrics, pace and locations, episode, music and chase progress, queued
 * events, channel actions, and game commands in progress. Values derived from these fields are
 * built lazily on first read and then cached for that instance. The public engine status is worked
 * out again on every read by pairing the event-queue phase with the tracking phase.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.content.EpisodeEventAction
import com.dalralix.gumyocho.models.content.EpisodeEventActionChannel
import com.dalralix.gumyocho.models.content.EpisodeEventChaseAction
import com.dalralix.gumyocho.models.content.EpisodeEventClipAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsEpisodeEvent
import com.dalralix.gumyocho.models.content.NcsItemFrequencyTable
import com.dalralix.gumyocho.models.music.MusicTrack
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.units.GycLocation
import com.dalralix.gumyocho.models.units.Metrics
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueStatus
import com.dalralix.gumyocho.runengine.eventQueue.EventTriggerActionTimings
import com.dalralix.gumyocho.runengine.gameDriver.GameCommand
import com.dalralix.gumyocho.runengine.models.EpisodeClipProgress
import com.dalralix.gumyocho.runengine.models.EpisodeStartCondition
import com.dalralix.gumyocho.runengine.models.QueueableEpisode
import com.dalralix.gumyocho.runengine.tracking.TrackingStatus
import kotlinx.datetime.Instant
import kotlin.time.Duration

/**
 * Only code in the same module can call the constructor. A new state comes from copy(), which is
 * shallow, so the actionTimings MutableList is the same object in the original and in the copy.
 */
data class GumyochoEngineState internal constructor (
    internal val trackingStatus: TrackingStatus,
    internal val eventQueueStatus: EventQueueStatus,
    val settings: GumyochoEngineSettings,
    val workoutStarted: Instant?,
    val workoutEnded: Instant?,
    val runEvents: List<GycRunEventRecord>,
    val episodeClipProgress: EpisodeClipProgress?,
    internal val newRunRecord: GycRunRecord? = null,
    val metrics: Metrics,
    val rollingPace: Pace,
    val locations: List<GycLocation>,
    val queuedEpisodes: List<EpisodeStartCondition>,
    val currentEpisode: QueueableEpisode?,
    val musicTrackIndex: Int = -1,
    val currentMusicTrack: MusicTrack? = null,
    internal val finishingEpisode: Identifier.NcsDocument?,
    internal val finishedEpisodes: Set<Identifier.NcsDocument>,
    internal val queuedEvents: List<NcsEpisodeEvent>,
    internal val lastQueuedEventsTriggerCheckDuration: Duration,
    internal val channelCandidateActions: Map<EpisodeEventActionChannel, List<EpisodeEventAction>>,
    internal val toFireActions: List<EpisodeEventAction>,
    internal val firingActions: List<EpisodeEventAction>,
    val currentItemFrequencyTable: NcsItemFrequencyTable?,
    val currentRandomChaseConfiguration: NcsChase?,
    internal val activeChaseConfiguration: NcsChase?,
    internal val activeChaseAction: EpisodeEventChaseAction?,
    internal val activeChaseStartedMetrics: Metrics?,
    internal val activeChaseStartedRollingPace: Pace?,
    internal val actionTimings: MutableList<EventTriggerActionTimings>,
    internal val executingGameCommands: Map<String, List<GameCommand>>,
    internal val currentEpisodeStartedMetrics: Metrics,
    internal val lastStoryClipFinishedMetrics: Metrics,
    internal val lastChaseFinishedDuration: Duration
) {
    // Gives an empty list when there is no current episode or its episode has no clip actions.
    val currentEpisodeClips: List<EpisodeEventClipAction> by lazy { currentEpisode?.episode?.clipActions ?: listOf() }

    // Keeps only the clip records from runEvents, in their original order, and computes this once
    // for each state instance.
    val allPlayedClips: List<GycClipEventRecord> by lazy { runEvents.filterIsInstance<GycClipEventRecord>() }

    // With no current episode, each record's missionIdentifier is compared against null.
    val episodePlayedClips: List<GycClipEventRecord> by lazy { allPlayedClips.filter { it.missionIdentifier == currentEpisode?.episode?.identifier } }

    // Joins the command lists of every key in map iteration order, so keys that hold an empty list
    // add nothing.
    val firingGameCommands: List<GameCommand> by lazy {
        executingGameCommands.values.flatten()
    }

    // The when is used as an expression over enums and has no else branch, so a new value in
    // either enum will not compile until it is handled here. Example: Running with Paused gives
    // Pausing, but Starting with Paused gives Paused.
    val engineStatus: GumyochoEngineStatus get() = when (eventQueueStatus) {
        // While the queue is starting, the tracking phase mostly passes straight through, except
        // that Started maps to Starting.
        EventQueueStatus.Starting -> when (trackingStatus) {
            TrackingStatus.None -> GumyochoEngineStatus.None
            TrackingStatus.WarmedUp -> GumyochoEngineStatus.WarmedUp
            TrackingStatus.Started -> GumyochoEngineStatus.Starting
            TrackingStatus.Paused -> GumyochoEngineStatus.Paused
            TrackingStatus.Resumed -> GumyochoEngineStatus.Resuming
            TrackingStatus.Ended -> GumyochoEngineStatus.Ended
        }
        // While the queue runs, WarmedUp maps to Starting, and Paused and Ended map to the
        // transitional Pausing and Ending.
        EventQueueStatus.Running -> when (trackingStatus) {
            TrackingStatus.None -> GumyochoEngineStatus.None
            TrackingStatus.WarmedUp -> GumyochoEngineStatus.Starting
            TrackingStatus.Started -> GumyochoEngineStatus.Started
            TrackingStatus.Paused -> GumyochoEngineStatus.Pausing
            TrackingStatus.Resumed -> GumyochoEngineStatus.Resumed
            TrackingStatus.Ended -> GumyochoEngineStatus.Ending
        }
    }
}
