/*
 * A three-Boolean callback that prefixes each call with a stored view model and two Boolean state
 * holders before delegating to EpisodeDetailScreenKt.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableState

class EpisodeDetailScreenKtLambda65(
    val model: EpisodeDetailViewModel,
    val state: MutableState<Boolean>,
    val state1: MutableState<Boolean>
) : Function3<Boolean, Boolean, Boolean, kotlin.Any> {
    override fun invoke(
        p1: Boolean,
        p2: Boolean,
        p3: Boolean
    ): kotlin.Any {
        // Order is model, state, state1, then p1, p2, p3.
        return EpisodeDetailScreenKt.`$r8$lambda$JOlFYsTr8iAolviMSLIu_7AyZeA`(model, state, state1, p1, p2, p3)
    }
}
