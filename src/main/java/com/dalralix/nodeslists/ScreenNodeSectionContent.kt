/*
 * Captures a boolean State, an index, a model, a modifier and a screen node into a two-argument
 * composable body that draws ScreenNodeSection.
 */
package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.dalralix.gumyocho.models.content.NcsNodes

internal class ScreenNodeSectionContent(private val state: State<Boolean>, private val index: Int, private val model: NodesListViewModel, private val modifier: Modifier, private val node: NcsNodes.ScreenNode) :
	Function2<Composer?, Int, Unit> {

	override fun invoke(composer: Composer?, changed: Int) {

		// The State is passed as an object rather than read here, and the nullable composer is
		// forwarded unchanged.
		ScreenNodeSection(
			state = state,
			index = index,
			model = model,
			modifier = modifier,
			node = node,
			composer = composer,
			changed = changed
		)
	}

}
