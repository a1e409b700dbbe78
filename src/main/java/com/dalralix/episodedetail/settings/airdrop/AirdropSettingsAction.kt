/*
 * Defines the one action the airdrop settings reducer handles, carrying possibly null settings.
 */
package com.dalralix.episodedetail.settings.airdrop

import com.dalralix.gumyocho.models.playerdata.GycAirdropSettings

sealed class AirdropSettingsAction {
    class SetAirdropSettings(val settings: GycAirdropSettings?) : AirdropSettingsAction()
}
