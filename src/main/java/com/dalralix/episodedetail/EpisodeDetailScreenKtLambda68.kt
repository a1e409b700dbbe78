/*
 * A Composer-and-Int function that supplies a stored view model, screen state, flag and changed
 * value to EpisodeDetailScreenKt ahead of the composer and p1.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.Composer

class EpisodeDetailScreenKtLambda68(
    val model: EpisodeDetailViewModel,
    val state: EpisodeDetailState,
    val flag: Boolean,
    val changed: Int
) : Function2<Composer, Int, kotlin.Any> {
    override operator fun invoke(composer: Composer, p1: Int): kotlin.Any = EpisodeDetailScreenKt.`$r8$lambda$_UWl9dYZbb84MAKQmuIq_UppfiY`(
        model,
        state,
        flag,
        changed,
        composer,
        p1
    )
}
