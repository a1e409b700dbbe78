package com.dalralix.gumyocho.models.playerdata

import kotlinx.serialization.Serializable

/**
 * The voice and vibration cues given during a run, and the in-game alerts. Every cue is on by
 * default, and missing keys decode to that default.
 */
@Serializable
data class GycInGameNotificationsSettings(
    val speakOnItemPickup: Boolean = true,
    val speakAfterDistanceUnitRun: Boolean = true,
    val speakRollingPace: Boolean = true,
    val speakOverallPace: Boolean = true,
    val speakRemainingProgress: Boolean = true,
    val speakOnHalfway: Boolean = true,
    val vibrateOnItemPickup: Boolean = true,
    val vibrateAfterDistanceUnitRun: Boolean = true,

    val downloadComplete: Boolean = true,
    val opponentTitleFound: Boolean = true,
    val zombieTitleFound: Boolean = true,
    val attackReports: Boolean = true,
    val opponentDeployed: Boolean = true,
    val opponentDestroyed: Boolean = true,
    val attacksAudioCuesEnabled: Boolean = true,
    val earlyAttacksWarningsEnabled: Boolean = true,
    val ghoulRunAttacksAudioCuesEnabled: Boolean = true,
    val survivalAttacksAudioCuesEnabled: Boolean = true,
    val classicAttacksAudioCuesEnabled: Boolean = true,
    val criticalAlertAudioCuesEnabled: Boolean = true,
) : GycSettingRecords
