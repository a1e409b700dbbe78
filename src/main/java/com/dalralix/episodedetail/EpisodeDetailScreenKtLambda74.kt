/*
 * Pairs each incoming Boolean with a stored view model, game settings, flag and screen state, in
 * that order, and forwards them to EpisodeDetailScreenKt.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycGameSettings

class EpisodeDetailScreenKtLambda74(
    val model: EpisodeDetailViewModel,
    val settings: GycGameSettings,
    val flag: Boolean,
    val state: EpisodeDetailState
) : Function1<Boolean, kotlin.Any> {
    override operator fun invoke(
        it: Boolean
    ): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$QfsQpyOGJePBCjqjWqFVmVagYkU`(model, settings, flag, state, it)
}
