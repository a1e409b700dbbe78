/*
 * Adapts an NcsIcon into a content function that takes a modifier, content scale, composer and
 * change flags, and draws IconCard for that icon.
 */
package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.dalralix.gumyocho.models.content.NcsIcon

internal class IconCardContent(private val icon: NcsIcon) : Function4<Modifier, ContentScale, Composer, Int, Unit> {

	override fun invoke(modifier: Modifier,
	                    contentScale: ContentScale,
	                    composer: Composer,
	                    changed: Int) {

		// Only the icon is stored, so each call can draw with a different modifier or scale.
		IconCard(
			icon = icon,
			modifier = modifier,
			contentScale = contentScale,
			composer = composer,
			changed = changed
		)
	}

}
