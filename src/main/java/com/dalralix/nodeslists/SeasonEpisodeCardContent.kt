/*
 * Adapts a SeasonEpisode into a content function that takes a modifier, content scale, composer
 * and change flags, and draws SeasonEpisodeCard for it.
 */
package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

internal class SeasonEpisodeCardContent(private val episode: SeasonEpisode) : Function4<Modifier, ContentScale, Composer, Int, Unit> {

	override fun invoke(modifier: Modifier,
	                    contentScale: ContentScale,
	                    composer: Composer,
	                    changed: Int) {

		// The episode is fixed at construction; the other inputs come from each caller.
		SeasonEpisodeCard(
			episode = episode,
			modifier = modifier,
			contentScale = contentScale,
			composer = composer,
			changed = changed
		)
	}

}
