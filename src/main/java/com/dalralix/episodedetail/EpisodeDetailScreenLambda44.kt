/*
 * Holds the view model so a no-argument callback can pass it to episodeDetailScreenLambda44.
 */
package com.dalralix.episodedetail

class EpisodeDetailScreenLambda44(val model: EpisodeDetailViewModel) : Function0<Unit> {
    override fun invoke() = episodeDetailScreenLambda44(model)
}
