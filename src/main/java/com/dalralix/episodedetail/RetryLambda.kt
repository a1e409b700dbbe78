/*
 * A no-argument action that calls retryLoad on the captured view model.
 */
package com.dalralix.episodedetail

internal class RetryLambda(private val model: EpisodeDetailViewModel) : Function0<Unit> { override fun invoke(): Unit { retryLoad(model) } }
