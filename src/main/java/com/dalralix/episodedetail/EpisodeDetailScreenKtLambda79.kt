/*
 * A no-argument callback that calls EpisodeDetailScreenKt with a stored view model, game settings,
 * screen state, flag and float state holder.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableFloatState
import com.dalralix.gumyocho.models.playerdata.GycGameSettings

/**
 * A new instance is needed to use a different flag or settings reference, since every field is a
 * val.
 */
class EpisodeDetailScreenKtLambda79(
    val model: EpisodeDetailViewModel,
    val settings: GycGameSettings,
    val state: EpisodeDetailState,
    val flag: Boolean,
    val state1: MutableFloatState
) : Function0<kotlin.Any> {
    override operator fun invoke(): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$IUiObcM7V6DQLowztLURIX_n4_0`(model, settings, state, flag, state1)
}
