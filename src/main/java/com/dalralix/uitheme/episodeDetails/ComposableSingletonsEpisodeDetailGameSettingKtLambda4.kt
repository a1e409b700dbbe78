package com.dalralix.uitheme.episodeDetails

// Forwards to the matching game setting lambda
class ComposableSingletonsEpisodeDetailGameSettingKtLambda4 : Function1<Int, Unit> {
    /**
     * The Int is passed straight to lambda4 without any check.
     */
    override fun invoke(p1: Int) {
        ComposableSingletonsEpisodeDetailGameSettingKt.lambda4(p1)
    }
}
