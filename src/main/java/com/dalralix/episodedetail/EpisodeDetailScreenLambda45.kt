/*
 * Holds the view model so a no-argument callback can pass it to episodeDetailScreenLambda45.
 */
package com.dalralix.episodedetail

class EpisodeDetailScreenLambda45(val model: EpisodeDetailViewModel) : Function0<Unit> {
    override fun invoke() = episodeDetailScreenLambda45(model)
}
