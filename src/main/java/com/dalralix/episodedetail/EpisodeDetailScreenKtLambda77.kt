/*
 * A Boolean callback that prepends the stored view model, game settings and screen state to each
 * value before delegating to EpisodeDetailScreenKt.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycGameSettings

class EpisodeDetailScreenKtLambda77(
    val model: EpisodeDetailViewModel,
    val settings: GycGameSettings,
    val state: EpisodeDetailState
) : Function1<Boolean, kotlin.Any> {
    override operator fun invoke(
        it: Boolean
    ): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$SWjj9rPNGGH4RQWlFApeoqJmVw0`(model, settings, state, it)
}
