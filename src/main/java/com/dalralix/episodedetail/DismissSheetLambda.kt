/*
 * A no-argument action that calls onDismissSheet on the captured view model.
 */
package com.dalralix.episodedetail

internal class DismissSheetLambda(private val model: EpisodeDetailViewModel) : Function0<Unit> { override fun invoke(): Unit { onDismissSheet(model) } }
