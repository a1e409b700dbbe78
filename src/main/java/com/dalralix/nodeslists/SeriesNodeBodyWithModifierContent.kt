/*
 * Holds the same series node, State, index and model as SeriesNodeBodyContent, but takes the
 * modifier from the caller at each call and draws SeriesNodeBodyWithModifier.
 */
package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.dalralix.gumyocho.models.content.NcsNodes

internal class SeriesNodeBodyWithModifierContent(private val node: NcsNodes.SeriesNode,
                                                 private val state: State<Boolean>,
                                                 private val index: Int,
                                                 private val model: NodesListViewModel) : Function3<Modifier, Composer, Int, Unit> {

	override fun invoke(modifier: Modifier,
	                    composer: Composer,
	                    changed: Int) {

		// Unlike the two-argument body, the composer here is non-null, and the modifier varies per
		// call while the other four values stay fixed.
		SeriesNodeBodyWithModifier(
			node = node,
			state = state,
			index = index,
			model = model,
			modifier = modifier,
			composer = composer,
			changed = changed
		)
	}

}
