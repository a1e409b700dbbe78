/*
 * A Boolean callback that hands each value, after the stored view model, game settings and screen
 * state, to an EpisodeDetailScreenKt function.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycGameSettings

class EpisodeDetailScreenKtLambda71(
    val model: EpisodeDetailViewModel,
    val settings: GycGameSettings,
    val state: EpisodeDetailState
) : Function1<Boolean, kotlin.Any> {
    override operator fun invoke(
        it: Boolean
    ): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$pmLIxy0BT8j0y911OE7aOvvRqAw`(model, settings, state, it)
}
