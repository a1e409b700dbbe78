/*
 * A no-argument callback that keeps a view model and two Boolean state holders and passes them, in
 * that order, to EpisodeDetailScreenKt on every call.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableState

class EpisodeDetailScreenKtLambda63(
    val model: EpisodeDetailViewModel,
    val state: MutableState<Boolean>,
    val state1: MutableState<Boolean>
) : Function0<kotlin.Any> {
    override operator fun invoke(): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$v_w83IpzjogLl8rXJ0ZjYajSskU`(model, state, state1)
}
