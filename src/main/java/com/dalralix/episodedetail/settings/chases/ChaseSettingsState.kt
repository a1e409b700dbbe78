/*
 * Holds the current chase settings and the settings list item the reducer derives from them.
 */
package com.dalralix.episodedetail.settings.chases

import com.dalralix.gumyocho.models.playerdata.GycChaseSettings
import com.dalralix.models.EpisodeSettingsItem

data class ChaseSettingsState(
    var chaseSettings: GycChaseSettings? = null,
    val chaseSelected: EpisodeSettingsItem? = null
)
