/*
 * Holds one immutable snapshot of the run engine's settings: language, tracking, goal targets and
 * clip gaps, episode playback and download choices, spoken and vibration cues, music and playlist
 * options, and chase tuning. As a data class it compares equal field by field, and changing a
 * setting means building a new instance, for example with copy.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.music.MusicPlaylist
import com.dalralix.gumyocho.models.playerdata.GoalSettingType
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.runengine.tracking.TrackingType
import kotlin.time.Duration

/**
 * No field has a default, so every construction must pass all values. Goal distance and goal
 * duration are both required whatever goalSettingType is. Only playlist may be null.
 */
data class LoadedSettings(
    val language: NcsLanguage,
    val trackingType: TrackingType,
    val distanceUnits: DistanceUnit,
    val goalSettingType: GoalSettingType,
    val goalDistance: Distance,
    val goalDuration: Duration,
    val goalClipGapDistance: Distance,
    val goalClipGapDuration: Duration,
    val usePreviouslyOnClip: Boolean,
    val useNextOnClip: Boolean,
    val shouldContinueToNextEpisode: Boolean,
    val playRadioMode: Boolean,
    val autodownloadNextEpisode: Boolean,
    val downloadAudioWhenExpensive: Boolean,
    val shouldAnnounceMetrics: Boolean,
    val shouldAnnounceRollingPace: Boolean,
    val shouldAnnounceAveragePace: Boolean,
    val shouldAnnounceRemaining: Boolean,
    val shouldAnnounceHalfway: Boolean,
    val shouldVibrateOnPickup: Boolean,
    val shouldVibrateMetrics: Boolean,
    val musicIsBlocking: Boolean,
    val useInternalPlayer: Boolean,
    val loopPlaylist: Boolean,
    val shufflePlaylist: Boolean,
    val playlist: MusicPlaylist?,
    val musicVolumeMultiplier: Float,
    val chasesAreEnabled: Boolean,
    val chaseDifficultyPercentage: Float,
    val chasesPerHour: Float,
) : GumyochoEngineActions
