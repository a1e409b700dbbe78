/*
 * Callable object that forwards each Float, with its captured float state, to
 * episodeDetailLambda82.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableFloatState

class EpisodeDetailScreenLambda82 (private val state: MutableFloatState): (Float) -> Unit {
    override fun invoke(value: Float) = episodeDetailLambda82(state, value)
}
