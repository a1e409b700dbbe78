/*
 * Adapts a Boolean callback by pairing each incoming value with the view model and music settings
 * fixed at construction, then delegating to EpisodeDetailScreenKt.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycMusicSettings

class EpisodeDetailScreenKtLambda66(
    val model: EpisodeDetailViewModel,
    val settings: GycMusicSettings
) : Function1<Boolean, kotlin.Any> {
    override operator fun invoke(
        it: Boolean
    ): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$M9AlW1HHamjhAqi_d_hN2WF3FR0`(model, settings, it)
}
