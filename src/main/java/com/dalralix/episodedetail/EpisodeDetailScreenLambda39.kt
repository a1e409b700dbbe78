/*
 * Holds a mutable boolean Compose state and passes it to episodeDetailScreenLambda39 on each call.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableState

class EpisodeDetailScreenLambda39(val state: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() = episodeDetailScreenLambda39(state)
}
