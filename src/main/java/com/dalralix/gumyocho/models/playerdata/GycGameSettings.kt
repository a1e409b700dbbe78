/*
 * Holds a player's game settings as an immutable, serializable data class, with a default for
 * every field. Durations are encoded as seconds and distances as meters through the custom
 * serializers named on those fields. A secondary constructor takes plain seconds and meters as
 * Double and converts them into Duration and Distance before delegating to the primary
 * constructor. Every instance is checked at construction so that the perpetual goal type is one
 * that isGapBased accepts.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.serializers.DistanceInMetersSerializer
import com.dalralix.gumyocho.models.serializers.DurationInSecondsSerializer
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.toDistance
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.Serializable

/**
 * GYC game settings
 * @constructor
 * Create new GYC game settings
 */
@Serializable
data class GycGameSettings(
    val preferUninterruptedMusic: Boolean = false,
    val shouldContinueToNextMission: Boolean = false,
    val playRadioMode: Boolean = true,
    val shouldPlayNextOnClip: Boolean = true,
    val shouldPlayPreviouslyOnClip: Boolean = true,
    val clipVolumeMultiplier: Double = 1.0,
    val goalSettingType: GoalSettingType = GoalSettingType.TotalDuration,
    /** Must be a gap based setting type */
    val perpetualSettingType: GoalSettingType = GoalSettingType.ClipGapDuration,
    @Serializable(with = DurationInSecondsSerializer::class)
    val goalDuration: Duration = defaultGoalDuration,
    @Serializable(with = DistanceInMetersSerializer::class)
    val goalDistance: Distance = defaultGoalDistance,
    @Serializable(with = DurationInSecondsSerializer::class)
    val goalClipGapDuration: Duration = defaultGoalClipGapTime,
    @Serializable(with = DistanceInMetersSerializer::class)
    val goalClipGapDistance: Distance = defaultGoalClipGapDistance,
) : GycSettingRecords {
    /**
     * The secondary constructor delegates to the primary one, and the data class copy() also calls
     * it, so this check applies to instances built either way and to every copy, not only to the
     * defaults.
     */
    init {
        // require throws IllegalArgumentException with this message when isGapBased returns false,
        // so a settings object with a non-gap perpetual type can never be created. For example,
        // copy(perpetualSettingType = x) throws for any x that isGapBased rejects.
        require(perpetualSettingType.isGapBased()) { "Perpetual goal setting type must be gap based" }
    }

    /**
     * Builds the settings from durations in seconds and distances in meters.
     */
    constructor(
        preferUninterruptedMusic: Boolean,
        shouldContinueToNextMission: Boolean,
        playRadioMode: Boolean,
        shouldPlayNextOnClip: Boolean,
        shouldPlayPreviouslyOnClip: Boolean,
        clipVolumeMultiplier: Double,
        goalSettingType: GoalSettingType,
        perpetualSettingType: GoalSettingType,
        goalDurationInSeconds: Double,
        goalDistanceInMeters: Double,
        goalClipGapTimeInSeconds: Double,
        goalClipGapDistanceInMeters: Double
    ) : this(
        preferUninterruptedMusic = preferUninterruptedMusic,
        shouldContinueToNextMission = shouldContinueToNextMission,
        playRadioMode = playRadioMode,
        shouldPlayNextOnClip = shouldPlayNextOnClip,
        shouldPlayPreviouslyOnClip = shouldPlayPreviouslyOnClip,
        clipVolumeMultiplier = clipVolumeMultiplier,
        goalSettingType = goalSettingType,
        perpetualSettingType = perpetualSettingType,
        goalDuration = goalDurationInSeconds.toDuration(DurationUnit.SECONDS),
        goalDistance = goalDistanceInMeters.toDistance(DistanceUnit.METERS),
        goalClipGapDuration = goalClipGapTimeInSeconds.toDuration(DurationUnit.SECONDS),
        goalClipGapDistance = goalClipGapDistanceInMeters.toDistance(DistanceUnit.METERS)
    )
}
