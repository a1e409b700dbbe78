/*
 * Captures the view model, tracking settings, an Int value and the screen state as a string
 * callback. On each call it forwards them, followed by the entered string, to
 * episodeDetailScreenLambda57.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings

class EpisodeDetailScreenLambda57(val model: EpisodeDetailViewModel, val settings: GycTrackingSettings, val i: Int, val state: EpisodeDetailState) : Function1<String, Unit> {
    override fun invoke(value: String) = episodeDetailScreenLambda57(model, settings, i, state, value)
}
