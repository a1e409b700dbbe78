/*
 * Holds the run engine's settings as one immutable value and maps stored tracking modes onto
 * engine tracking types. Each field has a default, so a bare constructor call gives a usable
 * starting state. Loaded preferences are merged in through a copy, so each load returns a new
 * settings object and leaves the old one untouched. The extension below turns a stored mode plus
 * stride length and pace into the tracking type the settings keep.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.music.MusicPlaylist
import com.dalralix.gumyocho.models.playerdata.GoalSettingType
import com.dalralix.gumyocho.models.playerdata.GycTrackingMode
import com.dalralix.gumyocho.models.playerdata.defaultGoalClipGapDistance
import com.dalralix.gumyocho.models.playerdata.defaultGoalClipGapTime
import com.dalralix.gumyocho.models.playerdata.defaultGoalDistance
import com.dalralix.gumyocho.models.playerdata.defaultGoalDuration
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.runengine.tracking.TrackingType
import kotlin.time.Duration

/**
 * Being a data class, it gets equality and copy over all of these fields, so two snapshots with
 * the same values compare equal. Changes always go through copy and never through mutation. The
 * default playlist is null, and the default musicVolumeMultiplier of 1f leaves the volume
 * unscaled.
 */
data class GumyochoEngineSettings(
    val language: NcsLanguage = NcsLanguage.ENGLISH,
    val trackingType: TrackingType = TrackingType.None,
    val distanceUnits: DistanceUnit = DistanceUnit.KILOMETERS,

    val goalSettingType: GoalSettingType = GoalSettingType.TotalDuration,
    val goalDistance: Distance = defaultGoalDistance,
    val goalDuration: Duration = defaultGoalDuration,
    val goalClipGapDistance: Distance = defaultGoalClipGapDistance,
    val goalClipGapDuration: Duration = defaultGoalClipGapTime,

    val usePreviouslyOnClip: Boolean = true,
    val useNextOnClip: Boolean = true,
    val shouldContinueToNextEpisode: Boolean = false,
    val playRadioMode: Boolean = true,
    val autodownloadNextEpisode: Boolean = false,
    val downloadAudioWhenExpensive: Boolean = false,

    val shouldAnnounceMetrics: Boolean = true,
    val shouldAnnounceRollingPace: Boolean = false,
    val shouldAnnounceAveragePace: Boolean = false,
    val shouldAnnounceRemaining: Boolean = false,
    val shouldAnnounceHalfway: Boolean = false,
    val shouldVibrateOnPickup: Boolean = true,
    val shouldVibrateMetrics: Boolean = true,

    val useInternalPlayer: Boolean = false,
    val musicIsBlocking: Boolean = false,
    val loopPlaylist: Boolean = false,
    val shufflePlaylist: Boolean = false,
    val playlist: MusicPlaylist? = null,
    val musicVolumeMultiplier: Float = 1f,

    val chasesAreEnabled: Boolean = true,
    val chaseDifficultyPercentage: Float = 1.2f,
    val chasesPerHour: Float = 3f,

    // Base Building
    val baseStructures: Map<Identifier.NcsDocument, Int> = emptyMap(),
    val basePopulation: Int = 0,
    val baseDefence: Float = 0f,
    val baseMorale: Float = 0f,

    // Run History
    val completedEpisodes: Set<Identifier.NcsDocument> = emptySet(),
    val completedScenes: Set<String> = emptySet(),
    val episodeDecisions: Set<String> = emptySet()
) {
    // Takes the loaded settings; base building and run history are kept as they are.
    internal fun updateFromLoadedSettingsAction(action: LoadedSettings): GumyochoEngineSettings {
        // The copy names each preference that LoadedSettings carries, one by one. A field added to
        // both types must also be added here. Otherwise the loaded value is dropped and the
        // current one is kept with no error. Values are passed through as given, with no range or
        // null checks on things such as musicVolumeMultiplier or chasesPerHour.
        return copy(
            language = action.language,
            trackingType = action.trackingType,
            distanceUnits = action.distanceUnits,

            goalSettingType = action.goalSettingType,
            goalDistance = action.goalDistance,
            goalDuration = action.goalDuration,
            goalClipGapDistance = action.goalClipGapDistance,
            goalClipGapDuration = action.goalClipGapDuration,

            usePreviouslyOnClip = action.usePreviouslyOnClip,
            useNextOnClip = action.useNextOnClip,
            shouldContinueToNextEpisode = action.shouldContinueToNextEpisode,
            playRadioMode = action.playRadioMode,
            autodownloadNextEpisode = action.autodownloadNextEpisode,
            downloadAudioWhenExpensive = action.downloadAudioWhenExpensive,
            shouldAnnounceMetrics = action.shouldAnnounceMetrics,
            shouldAnnounceRollingPace = action.shouldAnnounceRollingPace,
            shouldAnnounceAveragePace = action.shouldAnnounceAveragePace,
            shouldAnnounceRemaining = action.shouldAnnounceRemaining,
            shouldAnnounceHalfway = action.shouldAnnounceHalfway,
            shouldVibrateOnPickup = action.shouldVibrateOnPickup,
            shouldVibrateMetrics = action.shouldVibrateMetrics,

            useInternalPlayer = action.useInternalPlayer,
            musicIsBlocking = action.musicIsBlocking,
            loopPlaylist = action.loopPlaylist,
            shufflePlaylist = action.shufflePlaylist,
            playlist = action.playlist,
            musicVolumeMultiplier = action.musicVolumeMultiplier,

            chasesAreEnabled = action.chasesAreEnabled,
            chaseDifficultyPercentage = action.chaseDifficultyPercentage,
            chasesPerHour = action.chasesPerHour,
        )
    }
}

/**
 * Because this when is used as an expression, it must cover every GycTrackingMode. A new mode will
 * therefore not compile until a branch is added here. Each call builds a fresh TrackingType from
 * the arguments given, so a change to stride length or pace needs another call to take effect.
 */
internal fun GycTrackingMode.toTrackingType(
    strideLength: Distance,
    constantPace: Pace
): TrackingType = when (this) {
    // None and GPS ignore both parameters, so callers can pass any stride and pace for these
    // modes.
    GycTrackingMode.None -> TrackingType.None
    // The pace argument is wrapped directly: ConstantSpeed with pace p gives
    // TrackingType.Constant(p).
    GycTrackingMode.ConstantSpeed -> TrackingType.Constant(constantPace)
    // Only this branch reads strideLength. For the other four modes its value has no effect.
    GycTrackingMode.StepCounting -> TrackingType.Steps(strideLength)
    GycTrackingMode.GPS -> TrackingType.GPS
    // Debug takes the same constantPace as ConstantSpeed, so both modes get an identical pace from
    // one call.
    GycTrackingMode.Debug -> TrackingType.Debug(constantPace)
}
