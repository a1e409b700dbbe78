/*
 * Packs a screen state, a view model and a changed value into a Composer-and-Int function that
 * forwards each call, with the composer and p1, to EpisodeDetailScreenKt.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.Composer

class EpisodeDetailScreenKtLambda60(
    val state: EpisodeDetailState,
    val model: EpisodeDetailViewModel,
    val changed: Int
) : Function2<Composer, Int, kotlin.Any> {
    override operator fun invoke(composer: Composer, p1: Int): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$ME_I7AICkh75SDcCdXerjmQEvdo`(
        state,
        model,
        changed,
        composer,
        p1
    )
}
