/*
 * Forwards each new tag string to onTagChanged with the captured view model.
 */
package com.dalralix.episodedetail

internal class TagChangedLambda(private val model: EpisodeDetailViewModel) : Function1<String, Unit> { override fun invoke(tag: String): Unit { onTagChanged(model, tag) } }
