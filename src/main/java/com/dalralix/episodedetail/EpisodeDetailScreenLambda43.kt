/*
 * Holds the view model so a no-argument callback can pass it to episodeDetailScreenLambda43.
 */
package com.dalralix.episodedetail

class EpisodeDetailScreenLambda43(val model: EpisodeDetailViewModel) : Function0<Unit> {
    override fun invoke() = episodeDetailScreenLambda43(model)
}
