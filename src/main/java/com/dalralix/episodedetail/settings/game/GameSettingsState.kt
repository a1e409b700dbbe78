/*
 * Holds the game settings and their derived display item; the reducer replaces both together on
 * each SetGameSettings action.
 */
package com.dalralix.episodedetail.settings.game

import com.dalralix.gumyocho.models.playerdata.GycGameSettings
import com.dalralix.models.EpisodeSettingsItem

data class GameSettingsState(
    var gameSettings: GycGameSettings? = null,
    val gameSelected: EpisodeSettingsItem? = null
)
