/*
 * Captures the view model, chase settings and a mutable float state as a no-argument callback. On
 * each call it forwards the three unchanged to episodeDetailScreenLambda4.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableFloatState

import com.dalralix.gumyocho.models.playerdata.GycChaseSettings

class EpisodeDetailScreenLambda4(val model: EpisodeDetailViewModel, val settings: GycChaseSettings, val state: MutableFloatState) : Function0<Unit> {
    override fun invoke() = episodeDetailScreenLambda4(model, settings, state)
}
