/*
 * Stores the action's enabled flag as allowEpisodeAutoDownloading, keeping the other download
 * settings, then marks the auto-download question as asked.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycContentDownloadSettings
import com.dalralix.models.ZrxSharedPreferencesKey

internal suspend fun EpisodeDetailReducer.setAutoDownload(action: EpisodeDetailAction) {
    val currentSettings: GycContentDownloadSettings = settingsInteractor.getContentDownloadSettings()
    settingsInteractor.setContentDownloadSettings(
            currentSettings.copy(
                    allowEpisodeAutoDownloading = (action as EpisodeDetailAction.SetForAutoDownload)
                            .enabled
            )
    )
    // Saved as true for either choice, so declining also counts as asked.
    deviceStorage.saveBoolean(ZrxSharedPreferencesKey.HAS_ASKED_FOR_AUTODOWNLOAD, true)
}
