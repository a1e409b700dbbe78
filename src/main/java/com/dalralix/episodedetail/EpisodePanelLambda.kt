/*
 * Composable slot that renders EpisodePanel from the captured view model and state, passing the
 * composer and change mask straight through.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

internal class EpisodePanelLambda(private val model: EpisodeDetailViewModel, private val state: State<*>) : Function2<Composer, Int, Unit> { override fun invoke(composer: Composer, changed: Int): Unit { EpisodePanel(model, state, composer, changed) } }
