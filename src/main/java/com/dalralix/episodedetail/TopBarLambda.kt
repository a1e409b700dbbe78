/*
 * Composable slot that renders EpisodeTopBar from the captured state and view model, passing the
 * composer and change mask straight through.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

internal class TopBarLambda(private val state: State<*>, private val model: EpisodeDetailViewModel) : Function2<Composer, Int, Unit> { override fun invoke(composer: Composer, changed: Int): Unit { EpisodeTopBar(state, model, composer, changed) } }
