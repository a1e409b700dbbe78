/*
 * Holds the airdrop settings and their journey item; both are null until the reducer sets them.
 */
package com.dalralix.episodedetail.settings.airdrop

import com.dalralix.gumyocho.models.playerdata.GycAirdropSettings
import com.dalralix.models.EpisodeSettingsItem

data class AirdropSettingsState(
    var airdropSettings: GycAirdropSettings? = null,

    val airdropSelected: EpisodeSettingsItem? = null
)
