/*
 * Forwards each selected URL, which may be null, to onUrlSelected with the captured view model.
 */
package com.dalralix.episodedetail

internal class UrlSelectedLambda(private val model: EpisodeDetailViewModel) : Function1<String?, Unit> { override fun invoke(url: String?): Unit { onUrlSelected(model, url) } }
