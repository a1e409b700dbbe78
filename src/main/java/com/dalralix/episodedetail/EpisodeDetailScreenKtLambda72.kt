/*
 * A Boolean callback that passes the stored view model, game settings, flag and screen state, then
 * the incoming value, to EpisodeDetailScreenKt.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycGameSettings

class EpisodeDetailScreenKtLambda72(
    val model: EpisodeDetailViewModel,
    val settings: GycGameSettings,
    val flag: Boolean,
    val state: EpisodeDetailState
) : Function1<Boolean, kotlin.Any> {
    override operator fun invoke(
        it: Boolean
    ): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$3MKQWTSeIb0hB6rZKAV70vJZcsI`(model, settings, flag, state, it)
}
