/*
 * A Float callback that forwards a stored float state holder and the received value to
 * EpisodeDetailScreenKt.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableFloatState

class EpisodeDetailScreenKtLambda75(val state: MutableFloatState) : Function1<Float, kotlin.Any> {
    override operator fun invoke(it: Float): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$f9jN7x_dSDWoGIfWIopXLsWqR_Q`(state, it)
}
