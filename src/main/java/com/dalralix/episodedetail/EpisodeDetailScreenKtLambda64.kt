/*
 * Holds four Boolean state holders and, when called with three Booleans, passes the holders and
 * then the three values to EpisodeDetailScreenKt.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableState

/**
 * The holders themselves are stored rather than their values, so the target sees what they contain
 * when it is called.
 */
class EpisodeDetailScreenKtLambda64(
    val state: MutableState<Boolean>,
    val state1: MutableState<Boolean>,
    val state2: MutableState<Boolean>,
    val state3: MutableState<Boolean>
) : Function3<Boolean, Boolean, Boolean, kotlin.Any> {
    override fun invoke(
        p1: Boolean,
        p2: Boolean,
        p3: Boolean
    ): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$qre_BBzsWpPhRijjNTVvu7XWBcU`(state, state1, state2, state3, p1, p2, p3)
}
