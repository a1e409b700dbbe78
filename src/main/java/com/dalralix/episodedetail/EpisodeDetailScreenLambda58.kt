/*
 * Captures the view model, tracking settings, the screen state and an Int as a string callback.
 * The state comes before the Int here, so episodeDetailScreenLambda58 must accept arguments in
 * that order.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings

class EpisodeDetailScreenLambda58(val model: EpisodeDetailViewModel, val settings: GycTrackingSettings, val state: EpisodeDetailState, val i: Int) : Function1<String, Unit> {
    override fun invoke(value: String) = episodeDetailScreenLambda58(model, settings, state, i, value)
}
