/*
 * Captures every argument of NodesListContent except the composer and its changed mask, giving a
 * two-argument composable body that can be run later with only those two.
 */
package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class NodesListContentBody(private val modifier: Modifier,
                                    private val title: String,
                                    private val index: Int,
                                    private val model: NodesListViewModel,
                                    private val content: Function3<Modifier, Composer, Int, kotlin.Unit>,
                                    private val action: Function0<kotlin.Unit>,
                                    private val changedFlags: Int,
                                    private val defaultFlags: Int) : Function2<Composer, Int, kotlin.Unit> {

	override fun invoke(composer: Composer, changed: Int) {

		// changedFlags and defaultFlags are the values captured at construction and are separate
		// from this call's changed argument; all the captured values stay the same on every call.
		NodesListContent(
			modifier = modifier,
			title = title,
			index = index,
			model = model,
			content = content,
			action = action,
			changedFlags = changedFlags,
			defaultFlags = defaultFlags,
			composer = composer,
			changed = changed
		)
	}

}
