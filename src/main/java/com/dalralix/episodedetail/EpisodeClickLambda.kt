/*
 * Click action that calls onEpisodeClick with the captured episode, view model and two Compose
 * states; both states are star-projected, so their value types are not checked here.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dalralix.gumyocho.models.content.NcsEpisode

internal class EpisodeClickLambda(private val episode: NcsEpisode, private val model: EpisodeDetailViewModel, private val state: State<*>, private val state1: MutableState<*>) : Function0<Unit> { override fun invoke(): Unit { onEpisodeClick(episode, model, state, state1) } }
