/*
 * Adapts an NcsNodes.ScreenNode into a content function that takes a modifier, content scale,
 * composer and change flags, and draws ScreenNodeCard for that node.
 */
package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.dalralix.gumyocho.models.content.NcsNodes

internal class ScreenNodeCardContent(private val node: NcsNodes.ScreenNode) : Function4<Modifier, ContentScale, Composer, Int, Unit> {

	override fun invoke(modifier: Modifier,
	                    contentScale: ContentScale,
	                    composer: Composer,
	                    changed: Int) {

		// Nothing is stored except the node, and each call forwards its own inputs.
		ScreenNodeCard(
			node = node,
			modifier = modifier,
			contentScale = contentScale,
			composer = composer,
			changed = changed
		)
	}

}
