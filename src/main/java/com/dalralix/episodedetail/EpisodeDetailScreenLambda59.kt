/*
 * Pairs the view model with tracking settings as a boolean callback and passes both, followed by
 * the incoming flag, to episodeDetailScreenLambda59.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings

class EpisodeDetailScreenLambda59(val model: EpisodeDetailViewModel, val settings: GycTrackingSettings) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) = episodeDetailScreenLambda59(model, settings, value)
}
