package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer

// Forwards to the matching game setting composable lambda
class ComposableSingletonsEpisodeDetailGameSettingKtLambda1 : Function2<Composer, Int, Unit> {
    /**
     * Composer and Int reach lambda1 unchanged and in the same order.
     */
    override fun invoke(p1: Composer, p2: Int) {
        ComposableSingletonsEpisodeDetailGameSettingKt.lambda1(p1, p2)
    }
}
