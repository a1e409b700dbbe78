/*
 * Captures the view model, tracking settings, a Long value and the screen state as a string
 * callback. On each call it forwards them, followed by the entered string, to
 * episodeDetailScreenLambda56.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings

class EpisodeDetailScreenLambda56(val model: EpisodeDetailViewModel, val settings: GycTrackingSettings, val i: Long, val state: EpisodeDetailState) : Function1<String, Unit> {
    override fun invoke(value: String) = episodeDetailScreenLambda56(model, settings, i, state, value)
}
