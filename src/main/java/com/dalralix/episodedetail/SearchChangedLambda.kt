/*
 * Forwards each new search string to onSearchChanged with the captured view model.
 */
package com.dalralix.episodedetail

internal class SearchChangedLambda(private val model: EpisodeDetailViewModel) : Function1<String, Unit> { override fun invoke(search: String): Unit { onSearchChanged(model, search) } }
