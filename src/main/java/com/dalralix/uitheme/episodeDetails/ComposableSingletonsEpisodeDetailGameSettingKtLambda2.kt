/*
 * Wraps the game setting lambda that takes PaddingValues in a Function3 object, so it can be
 * passed as that function type.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer

// Forwards to the matching game setting composable lambda
class ComposableSingletonsEpisodeDetailGameSettingKtLambda2 : Function3<PaddingValues, Composer, Int, Unit> {
    /**
     * All three arguments pass to lambda2 unchanged and in the same order.
     */
    override fun invoke(p1: PaddingValues, p2: Composer, p3: Int) {
        ComposableSingletonsEpisodeDetailGameSettingKt.lambda2(
            p1,
            p2,
            p3
        )
    }
}
