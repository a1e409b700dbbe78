/*
 * Turns the player's stored settings and the engine's current episode into a stream of
 * LoadedSettings actions for the run engine. Seven settings flows and the episode taken from the
 * engine state are combined, so a new action is produced whenever any of them changes, once each
 * has emitted at least once. Each emission works out the tracking type and the goal type, builds a
 * few combined flags, then applies home-workout overrides before packing everything into
 * LoadedSettings.
 */
package com.dalralix.gumyocho.runengine.effects

import com.dalralix.gumyocho.models.playerdata.GoalSettingType
import com.dalralix.gumyocho.models.playerdata.GycChaseSettings
import com.dalralix.gumyocho.models.playerdata.GycContentDownloadSettings
import com.dalralix.gumyocho.models.playerdata.GycGameSettings
import com.dalralix.gumyocho.models.playerdata.GycInGameNotificationsSettings
import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.playerdata.GycMusicMode
import com.dalralix.gumyocho.models.playerdata.GycMusicSettings
import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.runengine.GumyochoEngineActions
import com.dalralix.gumyocho.runengine.GumyochoEngineState
import com.dalralix.gumyocho.runengine.LoadedSettings
import com.dalralix.gumyocho.runengine.audio.PlaylistProvider
import com.dalralix.gumyocho.runengine.models.ContinueRadioEpisode
import com.dalralix.gumyocho.runengine.models.QueueableEpisode
import com.dalralix.gumyocho.runengine.toTrackingType
import com.dalralix.gumyocho.runengine.tracking.TrackingType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map

/**
 * The returned flow emits nothing until every source flow has emitted. The playlist lookup sits
 * inside the transform, so it runs again on every emission.
 */
fun engineSettingsUpdateFlow(
    stateFlow: Flow<GumyochoEngineState>,
    settingsInteractor: SettingsInteractor,
    playlistProvider: PlaylistProvider,
): Flow<GumyochoEngineActions> =
    combine(
        settingsInteractor.interfaceSettingsFlow,
        settingsInteractor.trackingSettingsFlow,
        settingsInteractor.gameSettingsFlow,
        settingsInteractor.chaseSettingsFlow,
        settingsInteractor.inGameNotificationsSettingsFlow,
        settingsInteractor.contentDownloadSettingsFlow,
        settingsInteractor.musicSettingsFlow,
        stateFlow
            .map { it.currentEpisode }
            .distinctUntilChangedBy { it?.episode?.identifier },
    ) { values ->
        val interfaceSettings = values[0] as GycInterfaceSettings
        // These casts depend on the position of each flow passed to combine. Reordering or adding
        // a source without updating the indices makes a cast fail at runtime.
        val trackingSettings = values[1] as GycTrackingSettings
        val gameSettings = values[2] as GycGameSettings
        val chaseSettings = values[3] as GycChaseSettings
        val inGameNotificationsSettings = values[4] as GycInGameNotificationsSettings
        val contentDownloadSettings = values[5] as GycContentDownloadSettings
        val musicSettings = values[6] as GycMusicSettings
        // This is null when the engine state has no current episode. The source is deduplicated by
        // episode identifier, so other engine state changes do not re-run this block.
        val currentEpisode = values[7] as QueueableEpisode?

        var trackingType: TrackingType = if (trackingSettings.isEnabled) {
            trackingSettings.trackingMode.toTrackingType(
                trackingSettings.strideLength,
                trackingSettings.constantPace,
            )
        } else {
            // When tracking is disabled, the mode, stride length and constant pace are ignored
            // entirely.
            TrackingType.None
        }
        // With no playlist id there is no lookup, and the settings carry a null playlist.
        val playlist = musicSettings.playlistId?.let { playlistId ->
            playlistProvider.getPlaylist(playlistId)
        }
        // The first branch only changes the result for perpetual episodes. For example, a
        // perpetual episode continued from radio with a gap-based goal keeps goalSettingType
        // instead of switching to perpetualSettingType. With no episode, or a non-perpetual one,
        // goalSettingType is used.
        var goalSettingType: GoalSettingType =
            if (currentEpisode?.startCondition is ContinueRadioEpisode &&
                gameSettings.goalSettingType.isGapBased()
            ) {
                // a continued radio episode keeps a gap-based goal
                gameSettings.goalSettingType
            } else if (currentEpisode != null) {
                // A null inner episode counts as not perpetual.
                if (currentEpisode.episode?.isPerpetual == true) {
                    gameSettings.perpetualSettingType
                } else {
                    gameSettings.goalSettingType
                }
            } else {
                gameSettings.goalSettingType
            }
        // This is a var because the home-workout branch below may turn it off.
        var shouldContinueToNextMission = gameSettings.shouldContinueToNextMission
        // These overrides run after the goal choice, so they also apply to a perpetual setting
        // type: a perpetual ClipGapDistance becomes ClipGapDuration.
        if (currentEpisode?.episode?.isHomeWorkout == true) {
            // home workouts are not tracked, so distance goals become duration goals
            trackingType = TrackingType.None
            // Only the two distance-based types are mapped; duration types and any others pass
            // through unchanged.
            goalSettingType = when (goalSettingType) {
                GoalSettingType.TotalDistance -> GoalSettingType.TotalDuration
                GoalSettingType.ClipGapDistance -> GoalSettingType.ClipGapDuration
                else -> goalSettingType
            }
            // Home workouts never chain into the next mission, whatever the player's setting.
            shouldContinueToNextMission = false
        }

        // The arguments are positional, and the many Booleans are told apart only by their order.
        // Cell auto-downloading is true only when episode auto-downloading is also on. Internal
        // music needs music enabled with Internal mode. The escape speed multiplier is clamped to
        // 1.0–1.3, so a stored 1.5 becomes 1.3.
        LoadedSettings(
            interfaceSettings.language,
            trackingType,
            interfaceSettings.distanceUnit,
            goalSettingType,
            gameSettings.goalDistance,
            gameSettings.goalDuration,
            gameSettings.goalClipGapDistance,
            gameSettings.goalClipGapDuration,
            gameSettings.shouldPlayPreviouslyOnClip,
            gameSettings.shouldPlayNextOnClip,
            shouldContinueToNextMission,
            gameSettings.playRadioMode,
            contentDownloadSettings.allowEpisodeAutoDownloading,
            contentDownloadSettings.allowEpisodeAutoDownloading && contentDownloadSettings.allowCellAutoDownloading,
            inGameNotificationsSettings.speakAfterDistanceUnitRun,
            inGameNotificationsSettings.speakRollingPace,
            inGameNotificationsSettings.speakOverallPace,
            inGameNotificationsSettings.speakRemainingProgress,
            inGameNotificationsSettings.speakOnHalfway,
            inGameNotificationsSettings.vibrateOnItemPickup,
            inGameNotificationsSettings.vibrateAfterDistanceUnitRun,
            gameSettings.preferUninterruptedMusic,
            musicSettings.isEnabled && musicSettings.musicMode == GycMusicMode.Internal,
            musicSettings.loop,
            musicSettings.shuffle,
            playlist,
            musicSettings.musicVolumeMultiplier.toFloat(),
            chaseSettings.isEnabled,
            chaseSettings.escapeSpeedMultiplier.toFloat().coerceIn(1.0f, 1.3f),
            chaseSettings.chasesPerHour.toFloat(),
        )
    }
