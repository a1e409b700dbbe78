/*
 * Holds a view model and airdrop settings, and forwards each Boolean it receives, along with both,
 * to setAirdropEnabled.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycAirdropSettings

internal class AirdropToggleLambda(private val model: EpisodeDetailViewModel, private val settings: GycAirdropSettings) : Function1<Boolean, Unit> { override fun invoke(enabled: Boolean): Unit { setAirdropEnabled(model, settings, enabled) } }
