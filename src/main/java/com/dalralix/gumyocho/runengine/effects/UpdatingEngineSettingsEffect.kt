/*
 * Turns the player's stored settings into the run engine's settings value, and rebuilds it
 * whenever any of seven settings streams changes. invoke combines the streams from the injected
 * SettingsInteractor, so nothing is emitted until every stream has produced at least one value.
 * After that, each new value from any stream builds a fresh LoadedSettings from the latest value
 * of all seven. That value is emitted as an engine action, and the playlist is looked up through
 * the injected PlaylistProvider as part of each rebuild.
 */
package com.dalralix.gumyocho.runengine.effects

import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.models.playerdata.GycChaseSettings
import com.dalralix.gumyocho.models.playerdata.GycContentDownloadSettings
import com.dalralix.gumyocho.models.playerdata.GycGameSettings
import com.dalralix.gumyocho.models.playerdata.GycInGameNotificationsSettings
import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.playerdata.GycMusicMode
import com.dalralix.gumyocho.models.playerdata.GycMusicSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings
import com.dalralix.gumyocho.runengine.GumyochoEngineActions
import com.dalralix.gumyocho.runengine.toTrackingType
import com.dalralix.gumyocho.runengine.LoadedSettings
import com.dalralix.gumyocho.runengine.audio.PlaylistProvider
import com.dalralix.gumyocho.runengine.tracking.TrackingType
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class UpdatingEngineSettingsEffect() : Effect<GumyochoEngineActions>, KoinComponent {

    /**
     * Koin resolves both dependencies lazily on first access, which happens when invoke builds the
     * flow, so they must be registered by then.
     */
    private val settingsInteractor: SettingsInteractor by inject()
    private val playlistProvider: PlaylistProvider by inject()

    override fun invoke(): Flow<GumyochoEngineActions> = combine<GycSettingRecords, LoadedSettings>(
        settingsInteractor.interfaceSettingsFlow,
        settingsInteractor.trackingSettingsFlow,
        settingsInteractor.gameSettingsFlow,
        settingsInteractor.chaseSettingsFlow,
        settingsInteractor.inGameNotificationsSettingsFlow,
        settingsInteractor.contentDownloadSettingsFlow,
        settingsInteractor.musicSettingsFlow,
    ) {
        // Each array index matches the position of its flow in the combine call above, so
        // reordering those arguments without updating the indices makes these casts throw
        // ClassCastException.
        val interfaceSettings: GycInterfaceSettings = it[0] as GycInterfaceSettings
        val trackingSettings: GycTrackingSettings = it[1] as GycTrackingSettings
        val gameSettings: GycGameSettings = it[2] as GycGameSettings
        val chaseSettings: GycChaseSettings = it[3] as GycChaseSettings
        val inGameNotificationsSettings: GycInGameNotificationsSettings = it[4] as GycInGameNotificationsSettings
        val contentDownloadSettings: GycContentDownloadSettings = it[5] as GycContentDownloadSettings
        val musicSettings: GycMusicSettings = it[6] as GycMusicSettings

        // When tracking is disabled, the stored mode, stride length and constant pace are ignored
        // entirely.
        val trackingType = when (trackingSettings.isEnabled) {
            true -> toTrackingType(
                trackingMode = trackingSettings.trackingMode,
                strideLength = trackingSettings.strideLength,
                constantPace = trackingSettings.constantPace
            )
            false -> TrackingType.None
        }
        // A null playlistId leaves the playlist null without calling the provider. Otherwise the
        // provider is queried again on every emission of any of the seven flows, not only on music
        // changes.
        val playlist = musicSettings.playlistId?.run { playlistProvider.getPlaylist(this) }

        // Most fields copy a single stored setting, but musicEnabled also requires the mode to be
        // Internal or AppleMusic, so any other mode turns music off even when isEnabled is true.
        // The volume, escape speed and chase rate values are converted to Float here.
        LoadedSettings(
            ncsLanguage = interfaceSettings.language,
            trackingType = trackingType,
            distanceUnit = interfaceSettings.distanceUnit,
            preferDistanceBasedMissions = gameSettings.preferDistanceBasedRuns,
            goalDistance = gameSettings.goalDistance,
            goalDuration = gameSettings.goalDuration,
            endlessClipGapDistance = gameSettings.endlessClipGapDistance,
            endlessClipGapTime = gameSettings.endlessClipGapTime,
            clipGoBackEnabled = gameSettings.shouldPlayPreviouslyOnClip,
            clipSkipEnabled = gameSettings.shouldPlayNextOnClip,
            zoneUnlockEnabled = gameSettings.shouldContinueToNextMission,
            cellAutoDownloadingEnabled = contentDownloadSettings.allowCellAutoDownloading,
            voiceAfterDistanceUnitEnabled = inGameNotificationsSettings.speakAfterDistanceUnitRun,
            voiceRollingPaceEnabled = inGameNotificationsSettings.speakRollingPace,
            voiceOverallPaceEnabled = inGameNotificationsSettings.speakOverallPace,
            voiceRemainingProgressEnabled = inGameNotificationsSettings.speakRemainingProgress,
            voiceHalfwayProgressEnabled = inGameNotificationsSettings.speakOnHalfway,
            vibrationItemPickupEnabled = inGameNotificationsSettings.vibrateOnItemPickup,
            vibrationAfterDistanceUnitEnabled = inGameNotificationsSettings.vibrateAfterDistanceUnitRun,
            uninterruptedMusicEnabled = gameSettings.preferUninterruptedMusic,
            musicEnabled = musicSettings.isEnabled && musicSettings.musicMode in listOf(GycMusicMode.Internal, GycMusicMode.AppleMusic),
            musicLoopingEnabled = musicSettings.loop,
            musicShufflingEnabled = musicSettings.shuffle,
            musicPlaylist = playlist,
            musicVolumeMultiplier = musicSettings.musicVolumeMultiplier.toFloat(),
            chaseEnabled = chaseSettings.isEnabled,
            escapeSpeedMultiplier = chaseSettings.escapeSpeedMultiplier.toFloat(),
            chasesPerHour = chaseSettings.chasesPerHour.toFloat()
        )
    }
}
