/*
 * A no-argument callback that passes a stored view model, game settings, screen state, flag and
 * float state holder to an EpisodeDetailScreenKt function.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableFloatState
import com.dalralix.gumyocho.models.playerdata.GycGameSettings

/**
 * The flag is fixed when the object is built, while the float holder is passed by reference, so
 * its value is read at call time.
 */
class EpisodeDetailScreenKtLambda76(
    val model: EpisodeDetailViewModel,
    val settings: GycGameSettings,
    val state: EpisodeDetailState,
    val flag: Boolean,
    val state1: MutableFloatState
) : Function0<kotlin.Any> {
    override operator fun invoke(): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$x1Cf1wqlPCOPlsEvTM_q0xR5cR4`(model, settings, state, flag, state1)
}
