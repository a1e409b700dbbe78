/*
 * Holds the current music settings and the settings-list row the reducer builds from them.
 */
package com.dalralix.episodedetail.settings.music

import com.dalralix.gumyocho.models.playerdata.GycMusicSettings
import com.dalralix.models.EpisodeSettingsItem

data class MusicSettingsState(
        var musicSettings: GycMusicSettings? = null,
        val musicSelected: EpisodeSettingsItem? = null
)
