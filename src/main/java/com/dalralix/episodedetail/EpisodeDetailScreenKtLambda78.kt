/*
 * Forwards a stored float state holder together with each Float it receives to an
 * EpisodeDetailScreenKt function.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableFloatState

class EpisodeDetailScreenKtLambda78(val state: MutableFloatState) : Function1<Float, kotlin.Any> {
    override operator fun invoke(it: Float): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$I8MoSv8DMNc07ainpEKC1mrK6pw`(state, it)
}
