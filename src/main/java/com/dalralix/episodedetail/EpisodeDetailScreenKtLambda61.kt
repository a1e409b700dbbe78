/*
 * Binds a view model, tracking settings, a screen state and three Boolean state holders to a
 * callback that takes three Booleans and delegates to an EpisodeDetailScreenKt function.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableState
import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings

class EpisodeDetailScreenKtLambda61(
    val model: EpisodeDetailViewModel,
    val settings: GycTrackingSettings,
    val state: EpisodeDetailState,
    val state1: MutableState<Boolean>,
    val state2: MutableState<Boolean>,
    val state3: MutableState<Boolean>
) : Function3<Boolean, Boolean, Boolean, kotlin.Any> {
    /**
     * The stored values go first, in constructor order, then p1 to p3, and the target's result is
     * returned unchanged.
     */
    override fun invoke(
        p1: Boolean,
        p2: Boolean,
        p3: Boolean
    ): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$d5xY6L9sVfGcheg7kB3iNcNmqPU`(model, settings, state, state1, state2, state3, p1, p2, p3)
}
