/*
 * Holds the view model so a no-argument callback can pass it to episodeDetailScreenLambda37.
 */
package com.dalralix.episodedetail

class EpisodeDetailScreenLambda37(val model: EpisodeDetailViewModel) : Function0<Unit> {
    override fun invoke() = episodeDetailScreenLambda37(model)
}
