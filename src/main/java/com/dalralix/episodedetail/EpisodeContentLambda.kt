/*
 * Composable slot that renders EpisodeContent from the captured state, view model and flags, plus
 * the composer and change mask it is invoked with.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.Composer

internal class EpisodeContentLambda(private val state: EpisodeDetailState, private val model: EpisodeDetailViewModel, private val flags: Int) : Function2<Composer, Int, Unit> { override fun invoke(composer: Composer, changed: Int): Unit { EpisodeContent(state, model, flags, composer, changed) } }
