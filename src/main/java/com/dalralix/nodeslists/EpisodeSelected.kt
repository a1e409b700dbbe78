/*
 * Binds a model and an episode into a string callback that forwards each string it receives to
 * onEpisodeSelected.
 */
package com.dalralix.nodeslists

internal class EpisodeSelected(private val model: NodesListViewModel, private val episode: SeasonEpisode) : Function1<String, kotlin.Unit> {

	override fun invoke(it: String) {

		onEpisodeSelected(model = model, episode = episode, it = it)
	}

}
