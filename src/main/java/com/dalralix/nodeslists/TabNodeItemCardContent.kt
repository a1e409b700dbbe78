/*
 * Adapts an NcsNodes.TabNode.TabNodeItem into a content function that takes a modifier, content
 * scale, composer and change flags, and draws TabNodeItemCard.
 */
package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.dalralix.gumyocho.models.content.NcsNodes

internal class TabNodeItemCardContent(private val item: NcsNodes.TabNode.TabNodeItem) : Function4<Modifier, ContentScale, Composer, Int, Unit> {

	override fun invoke(modifier: Modifier,
	                    contentScale: ContentScale,
	                    composer: Composer,
	                    changed: Int) {

		// Only the item is stored; the modifier, scale, composer and changed mask are forwarded as
		// received.
		TabNodeItemCard(
			item = item,
			modifier = modifier,
			contentScale = contentScale,
			composer = composer,
			changed = changed
		)
	}

}
