/*
 * Pairs the view model with music settings as a boolean callback and passes both, followed by the
 * incoming flag, to episodeDetailScreenLambda55.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycMusicSettings

class EpisodeDetailScreenLambda55(val model: EpisodeDetailViewModel, val musicSettings: GycMusicSettings) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) = episodeDetailScreenLambda55(model, musicSettings, value)
}
