/*
 * Adapts a BigTileNodeItem into a four-argument content function, so a caller supplying a
 * modifier, content scale, composer and change flags gets BigTileCard drawn for that item.
 */
package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

internal class BigTileCardContent(private val item: BigTileNodeItem) : Function4<Modifier, ContentScale, Composer, Int, Unit> {

	override fun invoke(modifier: Modifier,
	                    contentScale: ContentScale,
	                    composer: Composer,
	                    changed: Int) {

		// The item is fixed when the object is built, and the other four inputs are forwarded as
		// received on every call.
		BigTileCard(
			item = item,
			modifier = modifier,
			contentScale = contentScale,
			composer = composer,
			changed = changed
		)
	}

}
