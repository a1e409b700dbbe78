/*
 * Holds the view model so a no-argument callback can pass it to episodeDetailScreenLambda36.
 */
package com.dalralix.episodedetail

class EpisodeDetailScreenLambda36(val model: EpisodeDetailViewModel) : Function0<Unit> {
    override fun invoke() = episodeDetailScreenLambda36(model)
}
