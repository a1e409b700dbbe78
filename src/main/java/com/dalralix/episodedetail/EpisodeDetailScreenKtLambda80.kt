/*
 * An Int callback that forwards the stored view model, game settings, flag and screen state,
 * followed by the received number, to EpisodeDetailScreenKt.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycGameSettings

class EpisodeDetailScreenKtLambda80(
    val model: EpisodeDetailViewModel,
    val settings: GycGameSettings,
    val flag: Boolean,
    val state: EpisodeDetailState
) : Function1<Int, kotlin.Any> {
    override operator fun invoke(
        it: Int
    ): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$44FcjbrX6fqAUQ4ucYa2mdxVcZ0`(model, settings, flag, state, it)
}
