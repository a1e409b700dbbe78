/*
 * Binds a title string into a modifier-taking content function that draws NodesListTitle with the
 * caller's modifier, composer and change flags.
 */
package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class NodesListTitleContent(private val title: String) : Function3<Modifier, Composer, Int, kotlin.Unit> {

	override fun invoke(modifier: Modifier,
	                    composer: Composer,
	                    changed: Int) {

		NodesListTitle(
			title = title,
			modifier = modifier,
			composer = composer,
			changed = changed
		)
	}

}
