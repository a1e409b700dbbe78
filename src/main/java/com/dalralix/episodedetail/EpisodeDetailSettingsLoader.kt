/*
 * Reads the user's saved settings and device flags and emits them, in a fixed order, as
 * EpisodeDetailAction values into the caller's FlowCollector. Tracking, music, chase and game
 * settings come from reducer.settingsInteractor, and values read early are reused later: the
 * tracking mode goes into the chase action, and the distance unit goes into the game and
 * run-settings actions. An enabled tracking or music setting is saved as a flag in
 * ZrxSharedPreferences. The same keys are then read from reducer.deviceStorage to decide whether
 * the before-you-start prompt counts as dismissed. The episode state is only read, never written.
 */
package com.dalralix.episodedetail

import com.dalralix.episodedetail.settings.chases.ChaseSettingsAction
import com.dalralix.episodedetail.settings.game.GameSettingsAction
import com.dalralix.episodedetail.settings.music.MusicSettingsAction
import com.dalralix.episodedetail.settings.tracking.TrackingSettingsAction
import com.dalralix.kmmposable.Mutable
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

import org.koin.core.component.get

internal class EpisodeDetailSettingsLoader(
    private val reducer: EpisodeDetailReducer,
    private val state: Mutable<EpisodeDetailState>,
) {
    suspend fun load(
        collector: FlowCollector<EpisodeDetailAction>,
    ) {
        // Read once up front and reused by both the game settings action and UpdateRunSettings, so
        // they always get the same unit.
        val distanceUnit = reducer.settingsInteractor.getInterfaceSettings().distanceUnit
        val trackingSettings = reducer.settingsInteractor.getTrackingSettings()
            .also { settings ->
                if (settings.isEnabled) {
                    // The flag is written only when tracking is enabled. A disabled setting leaves
                    // any earlier stored value as it is, so this code never clears the flag.
                    reducer.get<ZrxSharedPreferences>()
                        .saveBoolean(
                            key = ZrxSharedPreferencesKey.EPISODE_DID_SET_TRACKING_SETTING,
                            value = true,
                        )
                }
            }
        // Emitted before the chase settings, whose action reuses trackingSettings.trackingMode.
        collector.emit(
            EpisodeDetailAction.TrackSettingsChildAction(
                TrackingSettingsAction.SetTrackingSettings(
                    settings = trackingSettings
                )
            )
        )
        val musicSettings = reducer.settingsInteractor.getMusicSettings()
            .also { settings ->
                if (settings.isEnabled) {
                    // This follows the tracking rule above: only an enabled music setting sets its
                    // flag, and nothing here resets it.
                    reducer.get<ZrxSharedPreferences>()
                        .saveBoolean(
                            key = ZrxSharedPreferencesKey.EPISODE_DID_SET_MUSIC_SETTING,
                            value = true,
                        )
                }
            }
        collector.emit(
            EpisodeDetailAction.MusicSettingsChildAction(
                MusicSettingsAction.SetMusicSettings(settings = musicSettings)
            )
        )
        val chaseSettings = reducer.settingsInteractor.getChaseSettings()
        collector.emit(
            EpisodeDetailAction.ChaseSettingsChildAction(
                ChaseSettingsAction.SetChaseSettings(
                    chaseSettings = chaseSettings,
                    trackingMode = trackingSettings.trackingMode,
                )
            )
        )
        val gameSettings = reducer.settingsInteractor.getGameSettings()
        // Episode may be null; the `== true` checks below map a null episode to false for both
        // isHomeWorkout and isPerpetual.
        val episode = state().episode
        collector.emit(
            EpisodeDetailAction.GameSettingsChildAction(
                GameSettingsAction.SetGameSettings(
                    settings = gameSettings,
                    userUnit = distanceUnit,
                    isHomeWorkout = episode?.isHomeWorkout == true,
                    isPerpetual = episode?.isPerpetual == true,
                )
            )
        )

        collector.emit(
            EpisodeDetailAction.UpdateRunSettings(
                unit = distanceUnit
            )
        )

        // A key that was never stored reads as null and is treated as false.
        val rawBeforeYouStartDismissed =
            reducer.deviceStorage.getBoolean(ZrxSharedPreferencesKey.EPISODE_BEFORE_YOU_START_DISMISSED)
                ?: false

        val rawDidSetMusicSetting =
            reducer.deviceStorage.getBoolean(ZrxSharedPreferencesKey.EPISODE_DID_SET_MUSIC_SETTING)
                ?: false

        val rawDidSetTrackingSetting =
            reducer.deviceStorage.getBoolean(ZrxSharedPreferencesKey.EPISODE_DID_SET_TRACKING_SETTING)
                ?: false

        // If dismissed is false but music and tracking are both true, the result is true. If only
        // one of them is true, the result stays false.
        val beforeYouStartDismissed = rawBeforeYouStartDismissed ||
                (rawDidSetMusicSetting && rawDidSetTrackingSetting)

        collector.emit(
            EpisodeDetailAction.SetBeforeYouStartDismissed(
                beforeYouStartDismissed = beforeYouStartDismissed
            )
        )

        // If the key is missing, permissions count as not yet requested.
        val didRequestPhonePermissions =
            reducer.deviceStorage.getBoolean(ZrxSharedPreferencesKey.EPISODE_DID_PHONE_PERMISSIONS_REQUESTED)
                ?: false
        collector.emit(
            EpisodeDetailAction.SetPhonePermissionsRequested(
                requested = didRequestPhonePermissions,
            )
        )

    }

}
