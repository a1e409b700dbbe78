/*
 * Turns a view model and two Boolean state holders into a no-argument callback that hands them to
 * an EpisodeDetailScreenKt function and returns its result.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableState

class EpisodeDetailScreenKtLambda62(
    val model: EpisodeDetailViewModel,
    val state: MutableState<Boolean>,
    val state1: MutableState<Boolean>
) : Function0<kotlin.Any> {
    override operator fun invoke(): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$e4tjal7vFWFSUZjjL71arqpnQvU`(model, state, state1)
}
