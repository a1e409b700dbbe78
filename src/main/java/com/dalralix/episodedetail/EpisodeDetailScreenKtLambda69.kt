/*
 * A Float callback that passes a shared float state holder and each new value to
 * EpisodeDetailScreenKt.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableFloatState

class EpisodeDetailScreenKtLambda69(val state: MutableFloatState) : Function1<Float, kotlin.Any> {
    override operator fun invoke(it: Float): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$oM_Z1qf5LqSbt0a6RJJV__TxLyk`(state, it)
}
