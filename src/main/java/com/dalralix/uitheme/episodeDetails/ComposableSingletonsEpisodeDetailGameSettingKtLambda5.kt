package com.dalralix.uitheme.episodeDetails

// Forwards to the matching game setting lambda
class ComposableSingletonsEpisodeDetailGameSettingKtLambda5 : Function1<Int, Unit> {
    /**
     * The Int is passed straight to lambda5 without any check.
     */
    override fun invoke(p1: Int) {
        ComposableSingletonsEpisodeDetailGameSettingKt.lambda5(p1)
    }
}
