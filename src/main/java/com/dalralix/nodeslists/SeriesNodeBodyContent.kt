/*
 * Captures a series node, a boolean State, an index and a model into a two-argument composable
 * body that draws SeriesNodeBody.
 */
package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.dalralix.gumyocho.models.content.NcsNodes

internal class SeriesNodeBodyContent(private val node: NcsNodes.SeriesNode,
                                     private val state: State<Boolean>,
                                     private val index: Int,
                                     private val model: NodesListViewModel) : Function2<Composer?, Int, Unit> {

	override fun invoke(composer: Composer?, changed: Int) {

		// No modifier is passed here, and the nullable composer and the changed mask are forwarded
		// as received on each call.
		SeriesNodeBody(
			node = node,
			state = state,
			index = index,
			model = model,
			composer = composer,
			changed = changed
		)
	}

}
