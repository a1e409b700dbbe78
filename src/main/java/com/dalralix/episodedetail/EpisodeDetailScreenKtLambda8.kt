/*
 * Wraps a screen state, a view model and a changed value as a Composer-and-Int function that
 * forwards them, then the composer and p1, to EpisodeDetailScreenKt.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.Composer

class EpisodeDetailScreenKtLambda8(
    val state: EpisodeDetailState,
    val model: EpisodeDetailViewModel,
    val changed: Int
) : Function2<Composer, Int, kotlin.Any> {
    override operator fun invoke(composer: Composer, p1: Int): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$htAW2AcIxpPT1IL_lNSBOIHyesM`(
        state,
        model,
        changed,
        composer,
        p1
    )
}
