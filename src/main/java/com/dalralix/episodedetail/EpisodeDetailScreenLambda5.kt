/*
 * Binds a mutable float state to a float callback and passes the state and the incoming value to
 * episodeDetailScreenLambda5.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableFloatState

class EpisodeDetailScreenLambda5(val state: MutableFloatState) : Function1<Float, Unit> {
    override fun invoke(value: Float) = episodeDetailScreenLambda5(state, value)
}
