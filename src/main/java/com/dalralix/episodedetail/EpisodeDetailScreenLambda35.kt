/*
 * Adapts the view model into a string callback that forwards both values to
 * episodeDetailScreenLambda35.
 */
package com.dalralix.episodedetail

class EpisodeDetailScreenLambda35(val model: EpisodeDetailViewModel) : Function1<String, Unit> {
    override fun invoke(value: String) = episodeDetailScreenLambda35(model, value)
}
