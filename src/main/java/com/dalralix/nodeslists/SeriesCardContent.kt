/*
 * Adapts an NcsNodes.SeriesNode into a content function that takes a modifier, content scale,
 * composer and change flags, and draws SeriesCard for it.
 */
package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.dalralix.gumyocho.models.content.NcsNodes

internal class SeriesCardContent(private val node: NcsNodes.SeriesNode) : Function4<Modifier, ContentScale, Composer, Int, Unit> {

	override fun invoke(modifier: Modifier,
	                    contentScale: ContentScale,
	                    composer: Composer,
	                    changed: Int) {

		// Only the node is stored, so each call may use its own modifier and scale.
		SeriesCard(
			node = node,
			modifier = modifier,
			contentScale = contentScale,
			composer = composer,
			changed = changed
		)
	}

}
