/*
 * Delegates each Boolean it receives, preceded by a stored view model, game settings and screen
 * state, to an EpisodeDetailScreenKt function.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycGameSettings

class EpisodeDetailScreenKtLambda73(
    val model: EpisodeDetailViewModel,
    val settings: GycGameSettings,
    val state: EpisodeDetailState
) : Function1<Boolean, kotlin.Any> {
    override operator fun invoke(
        it: Boolean
    ): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$5whOnVXdFDY4Mg7dULfuBJm4VOU`(model, settings, state, it)
}
