/*
 * Keeps two Boolean state holders and forwards them, followed by the three Booleans it receives,
 * to an EpisodeDetailScreenKt function, returning its result.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableState

class EpisodeDetailScreenKtLambda67(
    val state: MutableState<Boolean>,
    val state1: MutableState<Boolean>
) : Function3<Boolean, Boolean, Boolean, kotlin.Any> {
    override fun invoke(
        p1: Boolean,
        p2: Boolean,
        p3: Boolean
    ): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$UqnoBQOOdI2AC8AnfICOp3g6VWs`(state, state1, p1, p2, p3)
}
