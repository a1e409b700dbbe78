/*
 * Holds the whole state of the run's event queue in one immutable value: user settings, music
 * playback position, current run metrics, story progress, queued episodes and events, pending
 * actions, chase data and recorded run events. It is a data class with only val properties, so
 * changing state means building a new instance, usually with copy(), and equals and hashCode
 * compare every property. The nine override properties satisfy DecisionRunState, so the same value
 * can be passed wherever that interface is expected.
 */
package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.models.content.EpisodeEventAction
import com.dalralix.gumyocho.models.content.EpisodeEventActionChannel
import com.dalralix.gumyocho.models.content.EpisodeEventChaseAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsEpisodeEvent
import com.dalralix.gumyocho.models.content.NcsItemFrequencyTable
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.decisions.DecisionRunState
import com.dalralix.gumyocho.models.music.MusicPlaylist
import com.dalralix.gumyocho.models.music.MusicTrack
import com.dalralix.gumyocho.models.playerdata.GoalSettingType
import com.dalralix.gumyocho.models.playerdata.GycRunEventRecord
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Metrics
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.runengine.gameDriver.GameCommand
import com.dalralix.gumyocho.runengine.models.EpisodeClipProgress
import com.dalralix.gumyocho.runengine.models.EpisodeStartCondition
import com.dalralix.gumyocho.runengine.models.QueueableEpisode
import com.dalralix.gumyocho.runengine.tracking.TrackingType
import kotlin.time.Duration

/**
 * No property has a default, so every constructor call must supply all of them, while copy() can
 * change just a few. The nullable properties allow for absent items such as no playlist, track,
 * current or finishing episode, item frequency table or clip progress. The four activeChase
 * properties are separate, so nothing in this type forces them to be set or cleared together.
 * musicTrackIndex is a plain Int with no range check here, so this class does not tie it to the
 * playlist's size or to currentMusicTrack. The List and Map properties use Kotlin's read-only
 * types, so the class itself offers no way to modify them.
 */
data class EventQueueState(
    val status: EventQueueStatus,
    val language: NcsLanguage,
    val userDistanceUnits: DistanceUnit,
    val goalSettingType: GoalSettingType,
    val goalDistanceSetting: Distance,
    val goalDurationSetting: Duration,
    val goalClipGapDistanceSetting: Distance,
    val goalClipGapDurationSetting: Duration,
    val chasesAreEnabled: Boolean,
    val chaseDifficultyPercentage: Float,
    val usePreviouslyOnClip: Boolean,
    val useNextOnClip: Boolean,
    val continueToNextEpisode: Boolean,
    val playRadioMode: Boolean,
    val downloadAudioWhenExpensive: Boolean,
    val trackingType: TrackingType,
    val musicIsBlocking: Boolean,
    val shouldQueueMusicTracks: Boolean,
    val shuffleMusicTracks: Boolean,
    val loopMusicTracks: Boolean,
    val musicPlaylist: MusicPlaylist?,
    val musicTrackIndex: Int,
    val currentMusicTrack: MusicTrack?,
    val musicVolumeMultiplier: Float,
    override val currentMetrics: Metrics,
    override val completedEpisodes: Set<Identifier.NcsDocument>,
    override val completedScenes: Set<String>,
    override val episodeDecisions: Set<String>,
    override val baseStructures: Map<Identifier.NcsDocument, Int>,
    override val basePopulation: Int,
    override val baseDefencePercentage: Float,
    override val baseMoralePercentage: Float,
    val rollingPace: Pace,
    val queuedEpisodes: List<EpisodeStartCondition>,
    val currentEpisode: QueueableEpisode?,
    val finishingEpisode: Identifier.NcsDocument?,
    val finishedEpisodes: Set<Identifier.NcsDocument>,
    val queuedEvents: List<NcsEpisodeEvent>,
    val lastQueuedEventsTriggerCheckDuration: Duration,
    val channelCandidateActions: Map<EpisodeEventActionChannel, List<EpisodeEventAction>>,
    val toFireActions: List<EpisodeEventAction>,
    val firingActions: List<EpisodeEventAction>,
    val currentItemFrequencyTable: NcsItemFrequencyTable?,
    val currentRandomChaseConfiguration: NcsChase?,
    val activeChaseConfiguration: NcsChase?,
    val activeChaseAction: EpisodeEventChaseAction?,
    val activeChaseStartedMetrics: Metrics?,
    val activeChaseStartedRollingPace: Pace?,
    override val actionTimings: List<EventTriggerActionTimings>,
    val executingGameCommands: Map<String, List<GameCommand>>,
    val currentEpisodeStartedMetrics: Metrics,
    val lastStoryClipFinishedMetrics: Metrics,
    val lastChaseFinishedDuration: Duration,
    val runEvents: List<GycRunEventRecord>,
    val episodeClipProgress: EpisodeClipProgress?
): DecisionRunState
