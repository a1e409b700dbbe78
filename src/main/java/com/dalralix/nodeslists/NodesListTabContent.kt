/*
 * Binds a tab index, a model and a boolean State into a modifier-taking content function that
 * draws NodesListTab.
 */
package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

internal class NodesListTabContent(private val index: Int,
                                   private val model: NodesListViewModel,
                                   private val state: State<Boolean>) : Function3<Modifier, Composer, Int, kotlin.Unit> {

	override fun invoke(modifier: Modifier,
	                    composer: Composer,
	                    changed: Int) {

		// The State object itself is passed, so its value is not read here but inside
		// NodesListTab.
		NodesListTab(
			index = index,
			model = model,
			state = state,
			modifier = modifier,
			composer = composer,
			changed = changed
		)
	}

}
