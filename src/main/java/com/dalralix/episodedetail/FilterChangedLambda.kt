/*
 * Forwards each filter value, which may be null, to onFilterChanged with the captured view model.
 */
package com.dalralix.episodedetail

internal class FilterChangedLambda(private val model: EpisodeDetailViewModel) : Function1<String?, Unit> { override fun invoke(filter: String?): Unit { onFilterChanged(model, filter) } }
