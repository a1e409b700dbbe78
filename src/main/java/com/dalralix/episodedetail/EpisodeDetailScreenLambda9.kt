/*
 * Callable that forwards each String, with the captured view model, to episodeDetailLambda9.
 */
package com.dalralix.episodedetail

class EpisodeDetailScreenLambda9 (private val model: EpisodeDetailViewModel): (String) -> Unit {
    override fun invoke(value: String) = episodeDetailLambda9(model, value)
}
